/*
 * Shows the doctor's own summary page and sends taps on its rows to other screens. initViews looks
 * the widgets up, and initData wires them all to the single onClick. Each onResume fires two
 * independent requests: one fills meInfo and the counters through updateMeInfoViews, the other
 * fills doctorDetail and jobImages. Several click paths read that shared state, so the header taps
 * do nothing until meInfo has arrived, and the clinical service row waits for doctorDetail. The
 * certificate list goes to the upload screen under the "papersImages" key, which is the same key
 * getPapersImages reads back from an intent.
 */
package com.valletia.professor.me;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.valletia.common.basic.BaseStateFragment;
import com.valletia.common.dialog.LoadingDialog;
import com.valletia.common.utils.ImageLoader3;
import com.valletia.common.widget.imageview.CircleImageView;
import com.valletia.professor.R;
import com.valletia.professor.info.SettingActivity;
import com.valletia.professor.info.VideoTestActivity;
import com.valletia.professor.info.money.MyBillActivity;
import com.valletia.professor.login.UploadPagersActivity;
import com.valletia.professor.me.bean.DoctorDetailBean;
import com.valletia.professor.me.bean.JobImage;
import com.valletia.professor.me.bean.MeInfo;
import com.valletia.professor.me.bean.RespDoctorDetail;
import com.valletia.professor.me.bean.RespMeInfo;
import com.valletia.professor.me.info.MeBankInfoActivity;
import com.valletia.professor.me.info.MeHistoryActivity;
import com.valletia.professor.me.info.MeInformationActivity;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;
import com.valletia.professor.web.WebActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 我
 */
public class MeFragment extends BaseStateFragment implements View.OnClickListener {

    private CircleImageView headerImage;// 医生头像
    private TextView nameText;// 医生姓名
    private TextView jobCountText;// 就诊数
    private TextView jobTimeText;//工作时间
    private TextView jobMoneyText;// 累计工作收益
    private TextView totalIncomeText;// 总收益
    private RelativeLayout headLayout;
    private LinearLayout historyLayout;// 近期就诊
    private LinearLayout walletLayout;// 我的钱包
    private LinearLayout infoLayout;// 银行信息
    private LinearLayout jobLayout;// 执业证书
    private LinearLayout telLayout;// 临床服务
    private LinearLayout meLayout;// 关于我们
    private LinearLayout helpLayout;// 帮助中心
    private LinearLayout settingLayout;// 系统设置
    private LinearLayout videoLayout;

    private TextView courseText;
    private LoadingDialog progressDialog;
    /**
     * Null until the first wallet request succeeds; onClick treats that null as the signal to
     * ignore taps on the header.
     */
    private MeInfo meInfo;
    /**
     * Null until the first detail request succeeds; it also decides whether loadDoctorDetail
     * passes true for its showDialog flag.
     */
    private DoctorDetailBean doctorDetail;
    /**
     * Starts as an empty ArrayList and is later replaced by doctorDetail.getImages(), which never
     * returns null, so the cast to ArrayList in onClick holds.
     */
    private List<JobImage> jobImages = new ArrayList<>();
    private String userHelpUrl;
    private String aboutUsUrl;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    /**
     * 取出证件照片列表
     */
    public static ArrayList<JobImage> getPapersImages(Intent data) {
        // Reads the list stored under "papersImages", the key the certificate row writes; Android
        // returns null when that extra is absent, and a null data intent throws
        // NullPointerException.
        return data.getParcelableArrayListExtra("papersImages");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initViews(View view) {
        headerImage = (CircleImageView) view.findViewById(R.id.doctor_header);
        nameText = (TextView) view.findViewById(R.id.doctor_name);
        headLayout = (RelativeLayout) view.findViewById(R.id.mRlHead);
        jobCountText = (TextView) view.findViewById(R.id.job_count);
        jobTimeText = (TextView) view.findViewById(R.id.job_time);
        jobMoneyText = (TextView) view.findViewById(R.id.job_money);
        totalIncomeText = (TextView) view.findViewById(R.id.total_income);
        historyLayout = (LinearLayout) view.findViewById(R.id.rl_history);
        walletLayout = (LinearLayout) view.findViewById(R.id.rl_wallet);
        infoLayout = (LinearLayout) view.findViewById(R.id.rl_info);
        jobLayout = (LinearLayout) view.findViewById(R.id.rl_job);
        telLayout = (LinearLayout) view.findViewById(R.id.rl_tel);
        meLayout = (LinearLayout) view.findViewById(R.id.rl_me);
        helpLayout = (LinearLayout) view.findViewById(R.id.rl_help);
        settingLayout = (LinearLayout) view.findViewById(R.id.rl_setting);
        videoLayout = (LinearLayout) view.findViewById(R.id.rl_video);
        courseText = (TextView) view.findViewById(R.id.mTvCouse);
    }

    @Override
    protected void initData() {
        // Listeners are attached once here, while loading happens in onResume so it repeats each
        // time the page comes back into view.
        setListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume, so edits made on screens opened from here show on
        // return; their callbacks may finish in either order.
        loadMeInfo();
        loadDoctorDetail();
    }

    private void setListeners() {
        headerImage.setOnClickListener(this);
        jobLayout.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        totalIncomeText.setOnClickListener(this);
        meLayout.setOnClickListener(this);
        telLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        courseText.setOnClickListener(this);
        headLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;

        switch (v.getId()) {
            case R.id.mTvCouse:
                context.startActivity(new MQIntentBuilder(v.getContext()).build());
                break;
            case R.id.rl_setting:// 系统设置id
                intent = new Intent(getBaseActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_help:// 帮助中心
                intent = WebActivity.newIntent(context, "常见疑问", "http://hybrid.example/bannerifo/guide/guide.html");
                startActivity(intent);
                break;
            case R.id.rl_me:// 关于我们
                intent = WebActivity.newIntent(context, "关于我们", "http://hybrid.example/about.html");
                startActivity(intent);
                break;
            case R.id.rl_job:// 执业证书
                intent = new Intent(context, UploadPagersActivity.class);
                intent.putExtra("action", 2);
                // Passes the current certificate list, which is still empty if the detail has not
                // loaded yet, to the upload screen opened with action 2.
                intent.putParcelableArrayListExtra("papersImages", (ArrayList<? extends Parcelable>) jobImages);
                startActivity(intent);
                break;
            case R.id.doctor_header:// 头像
            case R.id.mRlHead:
                // Only meInfo is checked, so doctorDetail may still be null when it is put in as
                // the doctorInfo extra.
                if (meInfo == null) {
                    return;
                }
                startActivity(new Intent(context, MeInformationActivity.class)
                        .putExtra("doctorInfo", doctorDetail)
                        .putExtra("telPhone", meInfo.getConcatPhone()));
                break;
            case R.id.rl_video:
                startActivity(new Intent(getBaseActivity(), VideoTestActivity.class));
                break;
            case R.id.rl_tel:
                // The title id comes from the detail, so this opens only once it has arrived.
                if (doctorDetail == null) {
                    return;
                }
                // The title id string is read back by ServerSetActivity and forwarded to each of
                // its price screens.
                intent = new Intent(context, ServerSetActivity.class);
                intent.putExtra("titleId",doctorDetail.getTitleId());
                startActivity(intent);
                break;
            case R.id.rl_info:// 银行信息
                startActivity(new Intent(context, MeBankInfoActivity.class));
                break;
            case R.id.rl_history:// 近期就诊
                startActivity(new Intent(context, MeHistoryActivity.class).putExtra("status", "5"));
                break;
            case R.id.rl_wallet:// 我的钱包
            case R.id.total_income:// 累计收益
                // The wallet row and the total income text both open the same bill screen.
                startActivity(new Intent(context, MyBillActivity.class));
                break;
            default:
                break;

        }
    }

    private void loadMeInfo() {
        ApiClient.getWallet(context, new ResponseCallback<RespMeInfo>(RespMeInfo.class, false) {
            @Override
            protected void onBizSuccess(RespMeInfo data) {
                // A response without data leaves meInfo, the two URLs and the views as they were
                // and skips the base onBizSuccess.
                if (data.getData() != null) {
                    meInfo = data.getData();
                    userHelpUrl = meInfo.getUserHelpUrl();
                    aboutUsUrl = meInfo.getAboutUsUrl();
                    updateMeInfoViews();
                    super.onBizSuccess(data);
                }
            }
        });
    }

    private void loadDoctorDetail() {
        // True only before any detail has been loaded, so later resumes refresh with the flag
        // false.
        final boolean showDialog = (doctorDetail == null);
        ApiClient.getAccountInfo(context, new ResponseCallback<RespDoctorDetail>(RespDoctorDetail.class, showDialog) {
            @Override
            protected void onBizSuccess(RespDoctorDetail data) {
                // When the detail is missing, the previous doctorDetail and jobImages stay in
                // place and the base onBizSuccess is skipped.
                if (data.getDoctorDetailDto() != null) {
                    doctorDetail = data.getDoctorDetailDto();
                    jobImages = doctorDetail.getImages();
                    super.onBizSuccess(data);
                }
            }
        });
    }

    /**
     * 更新显示信息
     */
    private void updateMeInfoViews() {
        try {
            if (meInfo != null) {
                jobCountText.setText(meInfo.getServiceTimes());
                // getServiceMinutes falls back to "0.0", so an absent value parses to zero; a
                // non-numeric value throws, the catch below prints it, and income, name and avatar
                // keep their old content.
                double jobTime = Double.parseDouble(meInfo.getServiceMinutes());
                // Minutes become hours rounded half up to two places: 125 minutes gives 2.0833...,
                // shown as 2.08, and 90 minutes gives 1.50.
                BigDecimal hours = new BigDecimal(jobTime / 60).setScale(2, BigDecimal.ROUND_HALF_UP);

                jobTimeText.setText(hours.toString());
                jobMoneyText.setText(meInfo.getIncome());
                nameText.setText(meInfo.getRealName());

                // The default doctor icon is the placeholder resource handed to the loader
                // together with the portrait string.
                ImageLoader3.loadImage(meInfo.getHeadPortrait(), headerImage, R.drawable.icon_default_doctor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing only when the dialog exists and is showing avoids touching one that is null
        // or already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
