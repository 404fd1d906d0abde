package peldelia.spinto.wincash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical reel that shows visibleItems item views from its adapter, the current item in the
 * middle. It has no touch handling: only scroll() turns it.
 */
public class Activity_WheelView extends View {

    public interface OnWheelChangedListener {
        void onChanged(Activity_WheelView wheel, int oldValue, int newValue);
    }

    public interface OnWheelScrollListener {
        void onScrollingStarted(Activity_WheelView wheel);

        void onScrollingFinished(Activity_WheelView wheel);
    }

    private Activity_WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private boolean cyclic = false;
    /** How far the reel has turned from the current item towards the next one, from 0 to 1. */
    private float offset = 0;
    /** Item views from the top slot down to the one that comes in below the bottom slot. */
    private View[] slots = new View[0];
    /**
     * Listeners are called in the order they were added, and nothing removes them.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    public Activity_WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(Activity_WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        updateSlots();
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Shows the item at index in the middle. An index out of range is counted round the reel, so
     * it always lands on a real item.
     */
    public void setCurrentItem(int index) {
        // Counting round the reel divides by the adapter's item count, so an adapter with at least
        // one item must be set first.
        int newItem = roundTheReel(index);
        // Listeners only hear of real changes. An index that wraps to the current item, such as
        // count plus currentItem, tells no one.
        if (newItem != currentItem) {
            int oldItem = currentItem;
            currentItem = newItem;
            updateSlots();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, oldItem, newItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * A cyclic reel shows the first item again after the last; one that is not shows the
     * adapter's empty item beyond either end.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        updateSlots();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        updateSlots();
        requestLayout();
    }

    /**
     * Turns the reel by itemsToScroll items over time ms, slowing down to rest on a whole item. A
     * negative count brings up the items below the middle.
     */
    public void scroll(int itemsToScroll, int time) {
        final int startItem = currentItem;
        // The value runs from 0 to -itemsToScroll. For example, scroll(-12, 3000) turns the reel
        // 12 items forward over three seconds.
        ValueAnimator animator = ValueAnimator.ofFloat(0, -itemsToScroll);
        animator.setDuration(time);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float turned = (Float) animation.getAnimatedValue();
                // This uses floor rather than a cast so that negative turns round down. A turn of
                // -2.3 gives -3 whole items and an offset of 0.7, which keeps the offset between 0
                // and 1.
                int wholeItems = (int) Math.floor(turned);
                offset = turned - wholeItems;
                // The position is counted from the item the scroll began on, so each frame sets it
                // directly. Changing listeners hear every item that passes under the middle.
                setCurrentItem(startItem + wholeItems);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(Activity_WheelView.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Zeroing the offset makes the reel rest exactly on currentItem, whatever value
                // the last frame had.
                offset = 0;
                invalidate();
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(Activity_WheelView.this);
                }
            }
        });
        animator.start();
    }

    /** The item that index lands on, counting round the reel past either end. */
    private int roundTheReel(int index) {
        int count = viewAdapter.getItemsCount();
        // Java's % keeps the sign of the index, so count is added before the second %. With 5
        // items, -1 gives 4 and 7 gives 2.
        return ((index % count) + count) % count;
    }

    /** Binds an item view from the adapter to each slot, reusing the views the slots had. */
    private void updateSlots() {
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        // There is one slot more than is shown, so that while the offset is above 0 the next item
        // slides in from below.
        View[] views = new View[visibleItems + 1];
        for (int slot = 0; slot < views.length; slot++) {
            View convertView = slot < slots.length ? slots[slot] : null;
            // With 5 visible items and item 10 current, the slots hold items 8 to 13, and slot 2
            // is the middle.
            int index = currentItem - visibleItems / 2 + slot;
            if (cyclic) {
                index = roundTheReel(index);
            }
            // A reel that is not cyclic asks for the empty item outside 0..count-1. That item may
            // be null, which leaves the slot blank.
            View view = index >= 0 && index < count
                    ? viewAdapter.getItem(index, convertView, null)
                    : viewAdapter.getEmptyItem(convertView, null);
            if (view != null) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // A positive width or height in the layout params is used exactly. MATCH_PARENT,
                // WRAP_CONTENT and 0 are all measured without limit.
                view.measure(measureSpec(params == null ? 0 : params.width), measureSpec(params == null ? 0 : params.height));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            views[slot] = view;
        }
        slots = views;
        invalidate();
    }

    private static int measureSpec(int size) {
        return size > 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    /**
     * Every item is taken to be as tall as the first slot that has a view. With no views the
     * height is 0, and the reel measures 0 high.
     */
    private int getItemHeight() {
        for (View view : slots) {
            if (view != null) {
                return view.getMeasuredHeight();
            }
        }
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        for (View view : slots) {
            if (view != null) {
                width = Math.max(width, view.getMeasuredWidth());
            }
        }
        // Only visibleItems rows count towards the height; the extra slot lies below the bottom
        // edge.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(getItemHeight() * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] != null) {
                canvas.save();
                // The offset moves every item up together. With an offset of 0.25 and items 40 px
                // tall, each item is drawn 10 px higher. Each item is centred across the width.
                canvas.translate((getWidth() - slots[slot].getMeasuredWidth()) / 2f, (slot - offset) * itemHeight);
                slots[slot].draw(canvas);
                canvas.restore();
            }
        }
    }
}
