/*
 * Butter Knife view binding for ConversationListFragment. The constructor looks up the list view
 * and the two text views by id and assigns them to the fragment's fields. unbind nulls those
 * fields and the target reference.
 */
package com.valletia.professor.im.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valletia.professor.R;

public class ConversationListFragment_ViewBinding implements Unbinder {
    private ConversationListFragment target;

    @UiThread
    public ConversationListFragment_ViewBinding(ConversationListFragment target, View source) {
        this.target = target;

        // Throws if a view is missing or of the wrong type; the field description is used in the
        // error message.
        target.mainChattingLv = Utils.findRequiredViewAsType(source, R.id.main_chatting_lv, "field 'mainChattingLv'", ListView.class);
        target.emptyConversationTv = Utils.findRequiredViewAsType(source, R.id.empty_conversation_tv, "field 'emptyConversationTv'", TextView.class);
        target.mTvMyPatient = Utils.findRequiredViewAsType(source, R.id.mTvMyPatient, "field 'mTvMyPatient'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConversationListFragment target = this.target;
        // Nulling target makes unbind single-use, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainChattingLv = null;
        target.emptyConversationTv = null;
        target.mTvMyPatient = null;
    }
}
