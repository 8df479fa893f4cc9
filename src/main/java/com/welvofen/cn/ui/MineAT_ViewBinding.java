/*
 * Binds MineAT's @BindView fields and its OnClick handler to views in the source view, and
 * detaches them again. The constructor looks each view up by id, casts it to the field's type and
 * stores it on the target. The nine clickable views also get a DebouncingOnClickListener that
 * forwards to target.OnClick, and each is kept in one of the view7f… fields. unbind clears the
 * target's fields and removes those listeners, so it needs the constructor to have run first.
 */
package com.welvofen.cn.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvofen.cn.R;
import com.welvofen.cn.base.BaseActivity_ViewBinding;

public class MineAT_ViewBinding<T extends MineAT> extends BaseActivity_ViewBinding<T> {
    private View view7f080140;
    private View view7f080127;
    private View view7f080131;
    private View view7f08012e;
    private View view7f080103;
    private View view7f08017b;
    private View view7f08012f;
    private View view7f080141;
    private View view7f080143;

    @UiThread
    public MineAT_ViewBinding(final T target, View source) {
        // Fields are assigned directly, which works because MineAT declares them without private
        // in the same package.
        super(target, source);

        // A missing id or wrong view type fails here at bind time, with an error naming the quoted
        // field.
        target.topBg = Utils.findRequiredViewAsType(source, R.id.mine_top_bg, "field 'topBg'", RelativeLayout.class);
        target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
        // Each clickable view is fetched once, cast for the field, then reused for both the
        // listener and the kept reference.
        View view;
        view = Utils.findRequiredView(source, R.id.ll_about_us, "field 'll_about_us' and method 'OnClick'");
        target.ll_about_us = Utils.castView(view, R.id.ll_about_us, "field 'll_about_us'", LinearLayout.class);
        view7f080140 = view;
        // Rapid repeat clicks are ignored; the clicked view reaches MineAT.OnClick, which switches
        // on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_welvofen_set, "field 'll_welvofen_set' and method 'OnClick'");
        target.ll_welvofen_set = Utils.castView(view, R.id.ll_welvofen_set, "field 'll_welvofen_set'", LinearLayout.class);
        view7f08012e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'OnClick'");
        target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
        view7f080131 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_acount, "field 'll_acount' and method 'OnClick'");
        target.ll_acount = Utils.castView(view, R.id.ll_acount, "field 'll_acount'", LinearLayout.class);
        view7f080127 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar' and method 'OnClick'");
        target.iv_avatar = Utils.castView(view, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
        view7f080103 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_out, "field 'tv_login_out' and method 'OnClick'");
        target.tv_login_out = Utils.castView(view, R.id.tv_login_out, "field 'tv_login_out'", TextView.class);
        view7f08017b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // Views without a click handler are only found and assigned, not kept.
        target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_auth, "field 'll_auth' and method 'OnClick'");
        target.ll_auth = Utils.castView(view, R.id.ll_auth, "field 'll_auth'", LinearLayout.class);
        view7f080141 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // Stored as a plain View to match MineAT's field type, so no cast is needed.
        target.line_auth = Utils.findRequiredView(source, R.id.line_auth, "field 'line_auth'");
        view = Utils.findRequiredView(source, R.id.ll_disKey, "field 'll_disKey' and method 'OnClick'");
        target.ll_disKey = Utils.castView(view, R.id.ll_disKey, "field 'll_disKey'", LinearLayout.class);
        view7f08012f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_log, "field 'll_log' and method 'OnClick'");
        target.ll_log = Utils.castView(view, R.id.ll_log, "field 'll_log'", LinearLayout.class);
        view7f080143 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local before super.unbind() so the clearing below keeps its target whatever
        // the base class does to this.target.
        T target = this.target;
        super.unbind();

        // After this, MineAT code that touches these fields gets null.
        target.topBg = null;
        target.title_name = null;
        target.ll_about_us = null;
        target.ll_welvofen_set = null;
        target.ll_back = null;
        target.ll_acount = null;
        target.iv_avatar = null;
        target.tv_login_out = null;
        target.tv_nick_name = null;
        target.ll_auth = null;
        target.line_auth = null;
        target.ll_disKey = null;
        target.ll_log = null;

        // Each kept view loses its listener before its reference is dropped; a second unbind would
        // dereference these nulled fields.
        view7f080140.setOnClickListener(null);
        view7f080140 = null;
        view7f08012e.setOnClickListener(null);
        view7f08012e = null;
        view7f080131.setOnClickListener(null);
        view7f080131 = null;
        view7f080127.setOnClickListener(null);
        view7f080127 = null;
        view7f080103.setOnClickListener(null);
        view7f080103 = null;
        view7f08017b.setOnClickListener(null);
        view7f08017b = null;
        view7f080141.setOnClickListener(null);
        view7f080141 = null;
        view7f08012f.setOnClickListener(null);
        view7f08012f = null;
        view7f080143.setOnClickListener(null);
        view7f080143 = null;
    }
}
