// Stand-in for the SimpleTooltip library (not served by any registry): shows a text in a PopupWindow above or
// below an anchor view, with an optional arrow towards it; dismissed by touches as configured.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip {

    public interface OnDismissListener {
        void onDismiss(SimpleTooltip tooltip);
    }

    private final Builder b;
    private PopupWindow popup;

    private SimpleTooltip(Builder builder) {
        b = builder;
    }

    public void show() {
        Context context = b.context;
        View content;
        if (b.layoutRes != 0) {
            content = LayoutInflater.from(context).inflate(b.layoutRes, null, false);
            TextView textView = content.findViewById(b.textId);
            if (textView != null) textView.setText(b.text);
        } else {
            TextView textView = new TextView(context);
            textView.setText(b.text);
            content = textView;
        }
        // Only Gravity.TOP places the tooltip above, and every other gravity shows it below. The
        // library also places tooltips at the start, end or centre of the anchor.
        boolean above = b.gravity == Gravity.TOP;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(content);
        if (b.showArrow) {
            int size = (int) (12 * context.getResources().getDisplayMetrics().density);
            root.addView(new Arrow(context, b.arrowColor, above), above ? 1 : 0, new LinearLayout.LayoutParams(size * 2, size));
        }
        if (b.dismissOnInsideTouch) root.setOnClickListener(v -> dismiss());
        // No overlay is drawn behind the popup, unlike the library, whose transparent overlay is
        // on by default.
        popup = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, b.focusable);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(b.dismissOnOutsideTouch);
        popup.setOnDismissListener(() -> {
            if (b.onDismissListener != null) b.onDismissListener.onDismiss(this);
        });
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = (b.anchorView.getWidth() - root.getMeasuredWidth()) / 2;
        int y = above ? -(b.anchorView.getHeight() + root.getMeasuredHeight()) : 0;
        popup.showAsDropDown(b.anchorView, x, y);
    }

    public void dismiss() {
        if (popup != null) popup.dismiss();
    }

    private static class Arrow extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final boolean down;

        Arrow(Context context, int color, boolean down) {
            super(context);
            paint.setColor(color);
            this.down = down;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            float w = getWidth(), h = getHeight();
            path.moveTo(0, down ? 0 : h);
            path.lineTo(w, down ? 0 : h);
            path.lineTo(w / 2, down ? h : 0);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private CharSequence text = "";
        private int gravity = Gravity.BOTTOM;
        private boolean dismissOnOutsideTouch = true;
        private boolean dismissOnInsideTouch = true;
        private OnDismissListener onDismissListener;
        private int arrowColor = Color.BLACK;
        private boolean showArrow = true;
        private int layoutRes;
        private int textId;
        private boolean focusable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /** Gravity.TOP shows the tooltip above the anchor; anything else below it. */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismiss) {
            dismissOnOutsideTouch = dismiss;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismiss) {
            dismissOnInsideTouch = dismiss;
            return this;
        }

        public Builder onDismissListener(OnDismissListener listener) {
            onDismissListener = listener;
            return this;
        }

        public Builder arrowColor(int color) {
            arrowColor = color;
            return this;
        }

        public Builder showArrow(boolean show) {
            showArrow = show;
            return this;
        }

        /** Layout to show, and the id of the TextView in it that gets the text. */
        public Builder contentView(int layoutRes, int textId) {
            this.layoutRes = layoutRes;
            this.textId = textId;
            return this;
        }

        public Builder focusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        /**
         * Nothing checks that an anchor view was set, unlike the library's build, which throws
         * IllegalArgumentException without one. Here show then fails when it reads the anchor's
         * size.
         */
        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
