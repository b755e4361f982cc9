/*
 * Drives the form for creating or editing a medical case inside CaseCreateActivity: it binds the
 * activity's views, fills them from the patient's basic data and keeps an AppMedicalRecord in step
 * with what is shown. Images are grouped into nine slots, each a thumbnail plus a count badge. An
 * AppMedicalRecordImagePosition entry belongs to a slot through its position string ("0" to "8"),
 * not through its place in the list. initImg must be given that list before the lookup, photo and
 * deletion methods can find anything. getDeleteImgId compares a slot's stored images with the
 * photos the user kept, removes the missing ones from the shared list and redraws that slot.
 */
package com.valletia.professor.info;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valletia.common.http.GlideClient;
import com.valletia.common.photo.model.PhotoItem;
import com.valletia.common.utils.CodeToStringUtil;
import com.valletia.professor.R;
import com.valletia.professor.info.bean.AppMedicalRecord;
import com.valletia.professor.info.bean.AppMedicalRecordImagePosition;
import com.valletia.professor.info.bean.ImageBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CaseCreateHelper {
    private static final String TAG = "CaseCreateHelper";
    private CaseCreateActivity caseCreateActivity;
    private EditText et_name;
    private TextView tv_sex;
    private TextView tv_age;
    private TextView tv_relation;
    private TextView tv_city;
    private ImageView iv_img1;
    private ImageView iv_img2;
    private ImageView iv_img3;
    private ImageView iv_img4;
    private ImageView iv_img5;
    private ImageView iv_img6;
    private ImageView iv_img7;
    private ImageView iv_img8;
    private ImageView iv_img9;
    /**
     * Thumbnail views ordered by slot, so the entry whose position is "3" is drawn in imgs.get(3);
     * refreIndexImg and getImg both rely on this order.
     */
    private ArrayList<ImageView> imgs = new ArrayList<ImageView>();
    private TextView tv_sum_1;
    private TextView tv_sum_2;
    private TextView tv_sum_3;
    private TextView tv_sum_4;
    private TextView tv_sum_5;
    private TextView tv_sum_6;
    private TextView tv_sum_7;
    private TextView tv_sum_8;
    private TextView tv_sum_9;
    /**
     * Count badges in the same slot order as imgs, so each index pairs one thumbnail with its
     * badge.
     */
    private ArrayList<TextView> tvs = new ArrayList<TextView>();
    private TextView et_case_describe;
    /**
     * Record that initData fills with the raw values while the views show formatted text; a new
     * empty record is created in the constructor.
     */
    private AppMedicalRecord appMedica;
    private String orderSn;
    private String operation;//编辑状态或者时候显示
    /**
     * Image groups given to initImg; the helper holds the caller's list itself, so removals made
     * in delelocalImg are seen by anyone else holding it.
     */
    private List<AppMedicalRecordImagePosition> appMedicalRecordImagePositions;
    /**
     * Nine category labels, indexed like the slots.
     */
    private String[] imgname = new String[]{"病历/出院小结", "血/尿/粪常规", "肝功能/血脂", "肾功能", "肿瘤指标", "心电图", "超声", "CT/核磁", "其他"};
    /**
     * Creation time of this helper in milliseconds, taken once in the constructor and returned as
     * text by getNowtime.
     */
    private String nowtime = "";//当前时间

    private String medicalRecordType;

    /**
     * The activity's layout must already be set, because initView looks every view up through
     * findViewById straight away.
     */
    public CaseCreateHelper(CaseCreateActivity caseCreateActivity) {
        this.caseCreateActivity = caseCreateActivity;
        appMedica = new AppMedicalRecord();
        nowtime = String.valueOf(System.currentTimeMillis());
        initView();
    }

    /**
     * Falls back to "finishedMR" when no type was set or an empty one was set.
     */
    public String getMedicalRecordType() {
        return TextUtils.isEmpty(medicalRecordType) ? "finishedMR" : medicalRecordType;
    }

    public void setMedicalRecordType(String medicalRecordType) {
        this.medicalRecordType = medicalRecordType;
    }

    /**
     * Does nothing when the activity is null, and every view field then stays null.
     */
    private void initView() {
        if (caseCreateActivity != null) {
            et_name = (EditText) caseCreateActivity.findViewById(R.id.et_name);
            tv_sex = (TextView) caseCreateActivity.findViewById(R.id.tv_sex);
            tv_age = (TextView) caseCreateActivity.findViewById(R.id.tv_age);
            tv_relation = (TextView) caseCreateActivity.findViewById(R.id.tv_relation);
            tv_city = (TextView) caseCreateActivity.findViewById(R.id.tv_city);
            iv_img1 = (ImageView) caseCreateActivity.findViewById(R.id.iv_img1);
            iv_img2 = (ImageView) caseCreateActivity.findViewById(R.id.iv_img2);
            iv_img3 = (ImageView) caseCreateActivity.findViewById(R.id.iv_img3);
            iv_img4 = (ImageView) caseCreateActivity.findViewById(R.id.iv_img4);
            iv_img5 = (ImageView) caseCreateActivity.findViewById(R.id.iv_img5);
            iv_img6 = (ImageView) caseCreateActivity.findViewById(R.id.iv_img6);
            iv_img7 = (ImageView) caseCreateActivity.findViewById(R.id.iv_img7);
            iv_img8 = (ImageView) caseCreateActivity.findViewById(R.id.iv_img8);
            iv_img9 = (ImageView) caseCreateActivity.findViewById(R.id.iv_img9);
            // Clearing first keeps both lists at exactly nine entries if the views are bound
            // again.
            imgs.clear();
            imgs.add(iv_img1);
            imgs.add(iv_img2);
            imgs.add(iv_img3);
            imgs.add(iv_img4);
            imgs.add(iv_img5);
            imgs.add(iv_img6);
            imgs.add(iv_img7);
            imgs.add(iv_img8);
            imgs.add(iv_img9);
            tv_sum_1 = (TextView) caseCreateActivity.findViewById(R.id.tv_sum_1);
            tv_sum_2 = (TextView) caseCreateActivity.findViewById(R.id.tv_sum_2);
            tv_sum_3 = (TextView) caseCreateActivity.findViewById(R.id.tv_sum_3);
            tv_sum_4 = (TextView) caseCreateActivity.findViewById(R.id.tv_sum_4);
            tv_sum_5 = (TextView) caseCreateActivity.findViewById(R.id.tv_sum_5);
            tv_sum_6 = (TextView) caseCreateActivity.findViewById(R.id.tv_sum_6);
            tv_sum_7 = (TextView) caseCreateActivity.findViewById(R.id.tv_sum_7);
            tv_sum_8 = (TextView) caseCreateActivity.findViewById(R.id.tv_sum_8);
            tv_sum_9 = (TextView) caseCreateActivity.findViewById(R.id.tv_sum_9);
            tvs.clear();
            tvs.add(tv_sum_1);
            tvs.add(tv_sum_2);
            tvs.add(tv_sum_3);
            tvs.add(tv_sum_4);
            tvs.add(tv_sum_5);
            tvs.add(tv_sum_6);
            tvs.add(tv_sum_7);
            tvs.add(tv_sum_8);
            tvs.add(tv_sum_9);
            et_case_describe = (TextView) caseCreateActivity.findViewById(R.id.et_case_describe);
            tv_character_num = (TextView) caseCreateActivity.findViewById(R.id.tv_character_num);
            //设置监听时间
            tv_sex.setOnClickListener(caseCreateActivity);
            // The activity handles clicks on the four pick fields and the nine image slots, which
            // it can only do because it implements View.OnClickListener.
            tv_age.setOnClickListener(caseCreateActivity);
            tv_relation.setOnClickListener(caseCreateActivity);
            tv_city.setOnClickListener(caseCreateActivity);
            iv_img1.setOnClickListener(caseCreateActivity);
            iv_img2.setOnClickListener(caseCreateActivity);
            iv_img3.setOnClickListener(caseCreateActivity);
            iv_img4.setOnClickListener(caseCreateActivity);
            iv_img5.setOnClickListener(caseCreateActivity);
            iv_img6.setOnClickListener(caseCreateActivity);
            iv_img7.setOnClickListener(caseCreateActivity);
            iv_img8.setOnClickListener(caseCreateActivity);
            iv_img9.setOnClickListener(caseCreateActivity);

            //模拟数据
            ArrayList<String> seleArrayList = new ArrayList<String>();
            for (int i = 0; i < 120; i++) {
                seleArrayList.add(i + "岁");
            }
        }
    }

    private TextView tv_character_num;

    /**
     * 初始化基本信息
     * Method: initData
     * <p>@param name
     * <p>@param sex
     * <p>@param age
     * <p>@param relation
     * <p>@param city
     * <p>@param describe
     * <p>void
     * <p>@throws
     */
    public void initData(String name,
                         String sex,
                         String age,
                         String relation,
                         String city,
                         String describe) {
        // A null or empty value is stored as "" in both the view and the record, so later reads
        // never see null.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        getEt_name().setText(name);
        appMedica.setName(name);

        if (TextUtils.isEmpty(sex)) {
            sex = "";
        }
        // The view shows the text that CodeToStringUtil gives for the code, while the record keeps
        // the raw code; the relation field below works the same way.
        getTv_sex().setText(CodeToStringUtil.getGender(sex));
        appMedica.setGender(sex);

        if (TextUtils.isEmpty(age)) {
            age = "";
        }
        // The age is shown with a suffix, so "45" appears as "45岁" and an empty age shows the
        // suffix alone; the record gets the bare value.
        getTv_age().setText(age + "岁");
        appMedica.setAge(age);

        if (TextUtils.isEmpty(relation)) {
            relation = "";
        }
        getTv_relation().setText(CodeToStringUtil.getRelationStatus(relation));
        appMedica.setRelation(relation);

        if (TextUtils.isEmpty(city)) {
            city = "";
        }
        getTv_city().setText(city);
        appMedica.setCity(city);

        if (TextUtils.isEmpty(describe)) {
            describe = "";
        }
        appMedica.setDescript(describe);
        getEt_case_describe().setText(describe);

        if (TextUtils.isEmpty(describe)) {
            describe = "";
        }
        // Counter against a 300 character limit, so a 12 character description shows "12/300".
        tv_character_num.setText(describe.length() + "/300");
    }

    /**
     * 初始化图片
     * Method: initImg
     * void
     * @throws
     */
    public void initImg(List<AppMedicalRecordImagePosition> appMedicalRecordImagePositions) {
        // Every entry is redrawn by its index in this list; refreIndexImg then finds the slot from
        // the entry's position string.
        this.appMedicalRecordImagePositions = appMedicalRecordImagePositions;
        if (appMedicalRecordImagePositions != null && appMedicalRecordImagePositions.size() > 0) {
            int size = appMedicalRecordImagePositions.size();
            for (int i = 0; i < size; i++) {
                refreIndexImg(i);
            }
        }
    }

    public List<AppMedicalRecordImagePosition> getSourceImageList() {
        return appMedicalRecordImagePositions;
    }

    /**
     * 刷新图片
     * Method: refreIndexImg
     * <p>@param position
     * void
     * @throws
     */
    public void refreIndexImg(int position) {
        // Takes an index into the stored list, so with an entry at index 0 whose position is "4"
        // and that holds 2 images, tvs.get(4) shows "2" and imgs.get(4) loads the first image's
        // thumbnail.
        AppMedicalRecordImagePosition appMedicalRecordImagePosition = appMedicalRecordImagePositions.get(position);
        // The slot on the page is the entry's own position, not its place in the list.
        int slot = Integer.parseInt(appMedicalRecordImagePosition.getPosition());
        TextView textView = tvs.get(slot);
        if (appMedicalRecordImagePosition != null) {
            List<ImageBean> appMedicalRecordImages = appMedicalRecordImagePosition.getAppMedicalRecordImages();
            if (appMedicalRecordImages != null && appMedicalRecordImages.size() > 0) {
                // The badge shows how many images the slot holds, and only the first image's
                // thumbnail is drawn.
                textView.setText("" + appMedicalRecordImages.size());
                textView.setVisibility(View.VISIBLE);
                GlideClient.load(caseCreateActivity, appMedicalRecordImages.get(0).getThumbnail(), imgs.get(slot));
            } else {
                // An entry with no images shows the empty slot picture and hides its badge.
                textView.setVisibility(View.GONE);
                imgs.get(slot).setImageResource(R.drawable.icon_bingli_empty);
            }
        } else {
            textView.setVisibility(View.GONE);
            imgs.get(slot).setImageResource(R.drawable.icon_bingli_empty);
        }
    }

    /**
     * 当前ID是否有图片
     * Method: imgExist
     * <p>@param position
     * <p>@return
     * boolean
     * @throws
     */
    public boolean imgExist(String position) {
        // Looks only at the first entry whose position matches, and returns true only when that
        // entry holds at least one image; no list, an empty list or no match gives false.
        if (appMedicalRecordImagePositions != null && appMedicalRecordImagePositions.size() > 0) {
            int size = appMedicalRecordImagePositions.size();
            for (int i = 0; i < size; i++) {
                if (appMedicalRecordImagePositions.get(i).getPosition().equals(position)) {
                    List<ImageBean> appMedicalRecordImages = appMedicalRecordImagePositions.get(i).getAppMedicalRecordImages();
                    if (appMedicalRecordImages != null && appMedicalRecordImages.size() != 0) {
                        return true;
                    }
                    return false;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 获取剩余可选图片数量
     * Method: getimgs
     * <p>@param position
     * <p>@return
     * int
     * @throws
     */
    public int getimgs(String position) {
        // Returns how many more images the slot can take out of nine; a matching entry holding 4
        // images gives 5.
        if (appMedicalRecordImagePositions != null && appMedicalRecordImagePositions.size() > 0) {
            int size = appMedicalRecordImagePositions.size();
            for (int i = 0; i < size; i++) {
                if (appMedicalRecordImagePositions.get(i).getPosition().equals(position)) {
                    List<ImageBean> appMedicalRecordImages = appMedicalRecordImagePositions.get(i).getAppMedicalRecordImages();
                    if (appMedicalRecordImages != null && appMedicalRecordImages.size() != 0) {
                        //如果原本不是空的，返回剩余可选择的数量
                        return 9 - appMedicalRecordImages.size();
                    }
                }
            }
            // No matching entry, or matching entries that all hold no images, leave the full nine.
            return 9;
        }
        //如果是空的，返回9个或者错误置空
        return 9;
    }

    /**
     * 获取当前ID下的图片列表
     * Method: getPhotoItems
     * <p>@param position
     * <p>@return
     * ArrayList<PhotoItem>
     * @throws
     */
    public ArrayList<PhotoItem> getPhotoItems(String position) {
        // Copies each image's id, source and thumbnail into a new PhotoItem in list order; no
        // match or no images gives an empty list, not null.
        ArrayList<PhotoItem> photoItems = new ArrayList<PhotoItem>();
        AppMedicalRecordImagePosition appMedicalRecordImagePosition = getAppMedicalRecordImagePosition(position);
        if (appMedicalRecordImagePosition != null) {
            List<ImageBean> appMedicalRecordImages = appMedicalRecordImagePosition.getAppMedicalRecordImages();
            int size = appMedicalRecordImages == null ? 0 : appMedicalRecordImages.size();
            for (int i = 0; i < size; i++) {
                PhotoItem phoItem = new PhotoItem();
                ImageBean imageBean = appMedicalRecordImages.get(i);
                phoItem.setImgId(imageBean.getMedicalRecordImageId());
                phoItem.setImgPath(imageBean.getSource());
                phoItem.setThumbnailPath(imageBean.getThumbnail());
                photoItems.add(phoItem);
            }
        }
        return photoItems;
    }

    /**
     * Returns the first entry whose position string equals the given one, or null; the argument
     * must not be null since equals is called on it.
     */
    private AppMedicalRecordImagePosition getAppMedicalRecordImagePosition(String position) {
        if (appMedicalRecordImagePositions != null && appMedicalRecordImagePositions.size() > 0) {
            int size = appMedicalRecordImagePositions.size();
            for (int i = 0; i < size; i++) {
                if (position.equals(appMedicalRecordImagePositions.get(i).getPosition())) {
                    return appMedicalRecordImagePositions.get(i);
                }
            }
        }
        return null;
    }

    public ImageView getImg(int position) {
        // Returns null when position is not below the number of slots.
        if (imgs.size() > 0 && position < imgs.size()) {
            return imgs.get(position);
        } else {
            return null;
        }
    }

    /**
     * 获取示例图片
     * Method: getExampleImg
     * <p>@param index
     * <p>@return
     * int
     * @throws
     */
    public int getExampleImg(int index) {
        // Indices 0 to 8 map to the matching sample picture; any other index returns 0.
        int img = 0;
        if (index == 0) {
            img = R.drawable.example_img1;
        } else if (index == 1) {
            img = R.drawable.example_img2;
        } else if (index == 2) {
            img = R.drawable.example_img3;
        } else if (index == 3) {
            img = R.drawable.example_img4;
        } else if (index == 4) {
            img = R.drawable.example_img5;
        } else if (index == 5) {
            img = R.drawable.example_img6;
        } else if (index == 6) {
            img = R.drawable.example_img7;
        } else if (index == 7) {
            img = R.drawable.example_img8;
        } else if (index == 8) {
            img = R.drawable.example_img9;
        }
        return img;
    }

    public CaseCreateActivity getCaseCreateActivity() {
        return caseCreateActivity;
    }

    public EditText getEt_name() {
        return et_name;
    }

    public TextView getTv_sex() {
        return tv_sex;
    }

    public TextView getTv_age() {
        return tv_age;
    }

    public TextView getTv_relation() {
        return tv_relation;
    }

    public TextView getTv_city() {
        return tv_city;
    }

    public ImageView getIv_img1() {
        return iv_img1;
    }

    public ImageView getIv_img2() {
        return iv_img2;
    }

    public ImageView getIv_img3() {
        return iv_img3;
    }

    public ImageView getIv_img4() {
        return iv_img4;
    }

    public ImageView getIv_img5() {
        return iv_img5;
    }

    public ImageView getIv_img6() {
        return iv_img6;
    }

    public ImageView getIv_img7() {
        return iv_img7;
    }

    public ImageView getIv_img8() {
        return iv_img8;
    }

    public ImageView getIv_img9() {
        return iv_img9;
    }

    public TextView getTv_sum_1() {
        return tv_sum_1;
    }

    public TextView getTv_sum_2() {
        return tv_sum_2;
    }

    public TextView getTv_sum_3() {
        return tv_sum_3;
    }

    public TextView getTv_sum_4() {
        return tv_sum_4;
    }

    public TextView getTv_sum_5() {
        return tv_sum_5;
    }

    public TextView getTv_sum_6() {
        return tv_sum_6;
    }

    public TextView getTv_sum_7() {
        return tv_sum_7;
    }

    public TextView getTv_sum_8() {
        return tv_sum_8;
    }

    public TextView getTv_sum_9() {
        return tv_sum_9;
    }

    public TextView getEt_case_describe() {
        return et_case_describe;
    }

    public AppMedicalRecord getAppMedica() {
        return appMedica;
    }

    /**
     * Replacing the record does not change what the views show.
     */
    public void setAppMedica(AppMedicalRecord appMedica) {
        this.appMedica = appMedica;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public List<AppMedicalRecordImagePosition> getAppMedicalRecordImagePositions() {
        return appMedicalRecordImagePositions;
    }

    public void setAppMedicalRecordImagePositions(
            List<AppMedicalRecordImagePosition> appMedicalRecordImagePositions) {
        // Unlike initImg, this swaps the list without redrawing any slot.
        this.appMedicalRecordImagePositions = appMedicalRecordImagePositions;
    }

    public String[] getImgname() {
        return imgname;
    }

    public void setImgname(String[] imgname) {
        this.imgname = imgname;
    }

    /**
     * 获取删除图片的列表
     * Method: getDeleteImgId
     * <p>@param photoItemlist
     * <p>@param position
     * <p>@return
     * ArrayList<String>
     * @throws
     */
    public ArrayList<String> getDeleteImgId(ArrayList<PhotoItem> photoItemlist, int position) {
        // Returns the ids of images the slot held that are not among the kept photos, and removes
        // them from the slot. With stored ids a, b and c and kept photos a and c, the result is
        // [b]. The int position is matched as a string, so slot 2 finds the entry with position
        // "2".
        ArrayList<String> list = new ArrayList<String>();
        Set<String> oldimgs = new HashSet<String>();
        AppMedicalRecordImagePosition appMedicalRecordImagePosition = getAppMedicalRecordImagePosition(String.valueOf(position));
        if (appMedicalRecordImagePosition != null) {
            List<ImageBean> appMedicalRecordImages = appMedicalRecordImagePosition.getAppMedicalRecordImages();
            int size = appMedicalRecordImages == null ? 0 : appMedicalRecordImages.size();
            for (int i = 0; i < size; i++) {
                list.add(appMedicalRecordImages.get(i).getMedicalRecordImageId());
                oldimgs.add(appMedicalRecordImages.get(i).getMedicalRecordImageId());
            }
        }
        // When no kept photos are given, list still holds every stored id, so the whole slot is
        // emptied.
        if (photoItemlist != null && photoItemlist.size() > 0) {
            list.clear();
            Set<String> diffSet = new HashSet<String>();
            Set<String> newimgs = new HashSet<String>();
            int size = photoItemlist.size();
            for (int i = 0; i < size; i++) {
                newimgs.add(photoItemlist.get(i).getImgId());
            }
            diffSet.clear();
            diffSet.addAll(oldimgs);
            // Set difference old minus new; ids that appear only among the new photos are ignored,
            // and the result's order follows the HashSet.
            diffSet.removeAll(newimgs);
            Iterator<String> it = diffSet.iterator();
            while (it.hasNext()) {
                list.add(it.next());
            }
            delelocalImg(list, position);
        } else {
            delelocalImg(list, position);
        }
        return list;
    }

    //删除选中需要删除的图片，然后剩余刷新本地图片
    private void delelocalImg(ArrayList<String> list, int position) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            AppMedicalRecordImagePosition appMedicalRecordImagePosition = getAppMedicalRecordImagePosition(String.valueOf(position));
            if (appMedicalRecordImagePosition != null) {
                List<ImageBean> appMedicalRecordImages = appMedicalRecordImagePosition.getAppMedicalRecordImages();
                // Removing through the iterator changes the list while it is being walked without
                // breaking the loop.
                Iterator<ImageBean> it = appMedicalRecordImages.iterator();
                while (it.hasNext()) {
                    ImageBean imageBean = it.next();
                    if (imageBean.getMedicalRecordImageId().equals(list.get(i))) {
                        it.remove();
                    }
                }
            }
        }
        // refreIndexImg takes the entry's place in the list; position is its slot.
        AppMedicalRecordImagePosition slot = getAppMedicalRecordImagePosition(String.valueOf(position));
        if (slot != null) {
            refreIndexImg(appMedicalRecordImagePositions.indexOf(slot));
        }
    }

    public String getNowtime() {
        return nowtime;
    }

}
