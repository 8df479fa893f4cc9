/*
 * An EditText that shows its right compound drawable as a clear button only while it has text, and
 * empties the field when a touch is released over that icon. The constructor stores the four
 * compound drawables, hides the right one, and installs a TextWatcher and a touch listener.
 * onCreateInputConnection wraps the IME connection so that finishComposingText also notifies a
 * listener. A back-key release seen before the IME notifies the composing listener or the back
 * listener, depending on API level. All instances share one static ClearCallBack, which hears
 * every touch-down.
 */
package com.selrivo.gtmc.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class MyEditText extends EditText {
    /**
     * The field starts as false, so the constructor always sets up the clear icon. setCommen can
     * only be called after construction.
     */
    private boolean common;
    private BackKeyListener backKeyListener;
    private FinishComposingListener finishComposingListener;
    private InputConnectListener inputConnectListener;
    private Drawable[] compoundDrawables;
    private Drawable clearDrawable;
    /**
     * This is the touch zone measured from the right edge: icon width plus right padding plus
     * drawable padding. For example, 48 + 16 + 8 = 72 px, so on a 600 px view a release at x > 528
     * clears the field.
     */
    private int clearIconWidth;
    /**
     * The watcher copies this value once at construction. Changing this field later does not
     * affect the icon; use clearWatcher.setSuppressClear instead.
     */
    public boolean suppressClear;
    public ClearIconWatcher clearWatcher;
    /**
     * The field is static, so one callback serves every instance and the most recent setter wins.
     */
    static ClearCallBack clearCallBack;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!common) {
            compoundDrawables = getCompoundDrawables();
            // Index 2 is the right drawable. It is null when none is set, and it then adds 0 to
            // the width.
            clearDrawable = compoundDrawables[2];
            clearIconWidth = (clearDrawable == null ? 0 : clearDrawable.getBounds().width()) + getPaddingRight() + getCompoundDrawablePadding();
            setClearIconVisible(false);
            clearWatcher = new ClearIconWatcher(this, suppressClear);
            addTextChangedListener(clearWatcher);
            setOnTouchListener(new ClearTouchListener(this));
        }
    }

    private void setClearIconVisible(boolean visible) {
        // Drawing from the stored array lets the right icon be put back after it was removed. The
        // intrinsic bounds are reapplied each time.
        setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1],
                visible ? compoundDrawables[2] : null, compoundDrawables[3]);
    }

    public static void setClearCallBack(final ClearCallBack clearCallBack1) {
        clearCallBack = clearCallBack1;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (inputConnectListener != null)
            inputConnectListener.inputConnect();
        return new ComposingInputConnection(super.onCreateInputConnection(outAttrs), false);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            // On API 24 and above only the composing listener is told; below that, only the back
            // listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (finishComposingListener != null)
                    finishComposingListener.finishComposing();
            } else {
                if (backKeyListener != null)
                    backKeyListener.backKeyHide();
            }
            // The super call runs for its side effects, but false is returned so the key is not
            // consumed and still reaches the input method.
            super.onKeyPreIme(keyCode, event);
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * This only redraws. The constructor has already acted on common, so changing it now leaves
     * the clear icon handling as it is.
     */
    public void setCommen(boolean commen) {
        this.common = commen;
        invalidate();
    }

    /**
     * Wraps the real connection with mutable set to false and adds one notification when composing
     * ends.
     */
    public class ComposingInputConnection extends InputConnectionWrapper {

        public ComposingInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean finishComposingText() {
            // Super runs first, so the listener sees the text after the composition has been
            // committed.
            boolean finishText = super.finishComposingText();
            if (finishComposingListener != null)
                finishComposingListener.finishComposing();
            return finishText;
        }
    }

    public interface FinishComposingListener {
        void finishComposing();
    }

    public interface BackKeyListener {
        void backKeyHide();
    }

    public interface InputConnectListener {
        void inputConnect();
    }

    public void setOnFinishComposingListener(final FinishComposingListener finishComposingListener) {
        this.finishComposingListener = finishComposingListener;
    }

    public void setOnInputBackKeyListener(final BackKeyListener backKeyListener) {
        this.backKeyListener = backKeyListener;
    }

    public void setOnInputConnectListener(InputConnectListener inputConnectListener) {
        this.inputConnectListener = inputConnectListener;
    }

    /**
     * Keeps the clear icon in step with the text after every edit.
     */
    public static class ClearIconWatcher implements TextWatcher {
        private final MyEditText editText;
        private boolean suppressClear;

        ClearIconWatcher(final MyEditText editText, final boolean suppressClear) {
            this.editText = editText;
            this.suppressClear = suppressClear;
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                      final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before,
                                  final int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // The watcher reads the field's current text rather than s. The icon shows only when
            // the text is non-empty and suppression is off.
            editText.setClearIconVisible(editText.getText().length() > 0 && !suppressClear);
        }

        public void setSuppressClear(boolean suppressClear) {
            this.suppressClear = suppressClear;
        }
    }

    /**
     * Turns touches into the shared touch-down callback and clear-button releases.
     */
    public static class ClearTouchListener implements OnTouchListener {
        private final MyEditText editText;

        ClearTouchListener(final MyEditText editText) {
            this.editText = editText;
        }

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // This fires on a touch-down anywhere in any instance, not just over the icon.
                    if (clearCallBack != null)
                        clearCallBack.onTouchDown();
                    break;
                case MotionEvent.ACTION_UP:
                    // a release over the clear icon empties the field
                    if ((int) event.getX() > (v.getWidth() - editText.clearIconWidth)
                            && !TextUtils.isEmpty(editText.getText())
                            && editText.getCompoundDrawables()[2] != null) {
                        // setText fires the watcher, which hides the icon again. Because the
                        // drawable must be non-null, a release in the zone while the icon is
                        // hidden does nothing.
                        editText.setText("");
                    }
                    break;
            }
            // Returning false lets the EditText still handle the touch for focus and the cursor.
            return false;
        }
    }

    public interface ClearCallBack {
        void onTouchDown();
    }

}
