/*
 * Builds and shows an AppCompat dialog from one inflated layout, and exposes that dialog as a
 * LifecycleOwner. A Builder collects theme, animation, gravity, cancel, dim and key settings and
 * inflates the content view. create() applies all of these to a new BaseDialog and its Window,
 * while show() creates a dialog only when none exists yet. Views inside the content come from the
 * same contentView, so they can be filled and wired through the builder before or after create().
 * Every setter returns B, which keeps the fluent chain typed for subclasses of Builder.
 */
package base;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import base.res.ThemeRes;

/**
 *    desc   : Dialog 基类，由 {@link Builder} 创建
 */
public class BaseDialog extends AppCompatDialog implements LifecycleOwner {

    /**
     * Driven by hand from the dialog's own callbacks, so observers follow this dialog rather than
     * the host activity.
     */
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Marks the registry CREATED as soon as the dialog object exists, before it is ever shown.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Moving from CREATED straight to the ON_RESUME target makes the registry step through
        // STARTED. Observers therefore receive ON_START and then ON_RESUME when the dialog starts.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // From RESUMED the target state is CREATED, so observers receive ON_PAUSE and then
        // ON_STOP.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    /**
     * 点击监听器
     */
    public interface OnClickListener<V extends View> {
        void onClick(BaseDialog dialog, V view);
    }

    /**
     * 按键监听器
     */
    public interface OnKeyListener {
        boolean onKey(BaseDialog dialog, KeyEvent event);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements View.OnClickListener {

        private final Context context;
        /**
         * Holds the dialog built by the latest create(). It is null until then and is replaced on
         * each further create().
         */
        private BaseDialog dialog;
        /**
         * Set by setContentView(int); findViewById, setText and setOnClickListener(int, ...) all
         * need it set first.
         */
        private View contentView;

        private int themeId = ThemeRes.DIALOG_THEME;
        private int animStyle = ThemeRes.DIALOG_ANIM;
        private int gravity = Gravity.CENTER;
        private boolean cancelable = true;
        private boolean backgroundDimEnabled = true;
        private OnKeyListener onKeyListener;

        public Builder(Context context) {
            this.context = context;
        }

        public B setContentView(@LayoutRes int id) {
            // Inflating against a throwaway FrameLayout with attachToRoot false keeps the layout's
            // own layout_ parameters while leaving the view without a parent, so the dialog can
            // take it.
            contentView = LayoutInflater.from(context).inflate(id, new FrameLayout(context), false);
            return (B) this;
        }

        public B setTheme(int id) {
            themeId = id;
            return (B) this;
        }

        public B setAnimStyle(int id) {
            animStyle = id;
            return (B) this;
        }

        public B setGravity(int gravity) {
            this.gravity = gravity;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            // This is the only setter that also reaches an already created dialog; the other
            // settings take effect on the next create().
            if (dialog != null) {
                dialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setBackgroundDimEnabled(boolean enabled) {
            backgroundDimEnabled = enabled;
            return (B) this;
        }

        public B setOnKeyListener(OnKeyListener listener) {
            onKeyListener = listener;
            return (B) this;
        }

        /**
         * Precondition: setContentView was called first, and the id refers to a TextView inside
         * that layout.
         */
        public B setText(int viewId, CharSequence text) {
            ((TextView) findViewById(viewId)).setText(text);
            return (B) this;
        }

        public B setOnClickListener(int viewId, OnClickListener<View> listener) {
            // The lambda reads the dialog field when the click happens, so a listener set before
            // create() still receives the dialog built later.
            findViewById(viewId).setOnClickListener(view -> listener.onClick(dialog, view));
            return (B) this;
        }

        /**
         * Routes clicks on the given views to {@link #onClick(View)}.
         */
        public void setOnClickListener(View... views) {
            for (View view : views) {
                view.setOnClickListener(this);
            }
        }

        /**
         * Empty by default; subclasses override it to handle views registered through
         * setOnClickListener(View...).
         */
        @Override
        public void onClick(View view) {
        }

        /**
         * Each call builds a fresh dialog and overwrites the stored one. A dialog from an earlier
         * call can then no longer be reached through dismiss() or getDialog().
         */
        public BaseDialog create() {
            dialog = new BaseDialog(context, themeId);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            // Cancelling with the back key and cancelling by touching outside both follow the same
            // flag.
            dialog.setCanceledOnTouchOutside(cancelable);
            if (onKeyListener != null) {
                // The listener receives the builder's dialog and the KeyEvent but not the key
                // code, and its return value decides whether the key is consumed.
                dialog.setOnKeyListener((d, keyCode, event) -> onKeyListener.onKey(dialog, event));
            }
            Window window = dialog.getWindow();
            window.setWindowAnimations(animStyle);
            window.setGravity(gravity);
            // WRAP_CONTENT on both axes sizes the window to the inflated layout, and gravity then
            // places that box, for example at the bottom with Gravity.BOTTOM.
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Adding or clearing the flag in both branches makes the dim follow
            // backgroundDimEnabled whatever the theme set.
            if (backgroundDimEnabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            return dialog;
        }

        public void show() {
            // An existing dialog is reused, so settings changed after the first show() need an
            // explicit create() before they apply.
            if (dialog == null) {
                create();
            }
            dialog.show();
        }

        public void dismiss() {
            // Does nothing before the first create().
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        public BaseDialog getDialog() {
            return dialog;
        }

        public Context getContext() {
            return context;
        }

        public Resources getResources() {
            return context.getResources();
        }

        public String getString(@StringRes int id) {
            return context.getString(id);
        }

        public <S> S getSystemService(@NonNull Class<S> serviceClass) {
            return context.getSystemService(serviceClass);
        }

        public <V extends View> V findViewById(int id) {
            return contentView.findViewById(id);
        }
    }
}
