// A stand-in for the library RecyclerViewSwipeDecorator, which no registry here serves on android.support's RecyclerView: paints a swipe's background colour and label.
package it.xabaras.android.recyclerview.swipedecorator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

public class RecyclerViewSwipeDecorator {
    private final Context context;
    private final Canvas canvas;
    private final RecyclerView.ViewHolder viewHolder;
    private final float dX;
    private final int actionState;
    private int leftColor, rightColor, leftLabelColor = Color.WHITE, rightLabelColor = Color.WHITE;
    private String leftLabel, rightLabel;

    private RecyclerViewSwipeDecorator(Context context, Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, int actionState) {
        this.context = context;
        this.canvas = canvas;
        this.viewHolder = viewHolder;
        this.dX = dX;
        this.actionState = actionState;
    }

    // Paints from the item's edge to dX: the right-swipe colour and label for dX > 0, the left-swipe ones for dX < 0.
    public void decorate() {
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE || dX == 0) return;
        View item = viewHolder.itemView;
        boolean right = dX > 0;
        float left = right ? item.getLeft() : item.getRight() + dX;
        float end = right ? item.getLeft() + dX : item.getRight();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(right ? rightColor : leftColor);
        canvas.drawRect(left, item.getTop(), end, item.getBottom(), paint);
        String label = right ? rightLabel : leftLabel;
        if (label == null) return;
        float density = context.getResources().getDisplayMetrics().density;
        paint.setColor(right ? rightLabelColor : leftLabelColor);
        // The label size is fixed at 14 here, whereas the library lets each side's label size be
        // set.
        paint.setTextSize(14 * density);
        paint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
        float y = (item.getTop() + item.getBottom()) / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.save();
        canvas.clipRect(left, item.getTop(), end, item.getBottom());
        canvas.drawText(label, right ? left + 16 * density : end - 16 * density, y, paint);
        canvas.restore();
    }

    /**
     * Only background colours, labels and label colours can be set here; the library's Builder
     * also offers action icons, label text sizes and typefaces, which this stub lacks.
     */
    public static class Builder {
        private final RecyclerViewSwipeDecorator d;

        public Builder(Context context, Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                       float dX, float dY, int actionState, boolean isCurrentlyActive) {
            d = new RecyclerViewSwipeDecorator(context, canvas, viewHolder, dX, actionState);
        }

        public Builder addSwipeLeftBackgroundColor(int color) {
            d.leftColor = color;
            return this;
        }

        public Builder addSwipeRightBackgroundColor(int color) {
            d.rightColor = color;
            return this;
        }

        public Builder addSwipeLeftLabel(String label) {
            d.leftLabel = label;
            return this;
        }

        public Builder addSwipeRightLabel(String label) {
            d.rightLabel = label;
            return this;
        }

        public Builder setSwipeLeftLabelColor(int color) {
            d.leftLabelColor = color;
            return this;
        }

        public Builder setSwipeRightLabelColor(int color) {
            d.rightLabelColor = color;
            return this;
        }

        public RecyclerViewSwipeDecorator create() {
            return d;
        }
    }
}
