// Stand-in for yanzhenjie's SwipeRecyclerView (com.yanzhenjie:recyclerview-swipe, built on the
// support library, so not usable here). A RecyclerView whose rows open a menu of buttons when
// dragged sideways (right menu: drag left), with header views above the adapter's rows.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenuRecyclerView extends RecyclerView {
    public static final int RIGHT_DIRECTION = -1;
    private static final int HEADER_TYPE = 100000;

    private final List<View> headers = new ArrayList<>();
    private SwipeMenuCreator creator;
    private SwipeMenuItemClickListener menuClickListener;
    private Wrapper wrapper;
    private SwipeMenuLayout openLayout;

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        this.menuClickListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapper = adapter == null ? null : new Wrapper(adapter);
        super.setAdapter(wrapper);
    }

    public void addHeaderView(View view) {
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headers.add(view);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    /** A row: the adapter's view with its menus beside it, shown while the row is open. */
    class SwipeMenuLayout extends FrameLayout {
        private final LinearLayout rightMenu;
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean dragging;
        ViewHolder inner;

        SwipeMenuLayout(Context context, View content, SwipeMenu right) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rightMenu = new LinearLayout(context);
            rightMenu.setOrientation(LinearLayout.HORIZONTAL);
            rightMenu.setVisibility(GONE);
            for (int i = 0; i < right.items.size(); i++) {
                rightMenu.addView(button(right.items.get(i), i));
            }
            addView(rightMenu, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        }

        private View button(SwipeMenuItem item, int index) {
            TextView b = new TextView(item.context);
            b.setGravity(Gravity.CENTER);
            b.setText(item.text);
            b.setTextColor(item.textColor);
            b.setBackgroundColor(item.backgroundColor);
            b.setLayoutParams(new LinearLayout.LayoutParams(item.width, item.height));
            b.setOnClickListener(v -> {
                if (menuClickListener != null && inner.getAdapterPosition() != NO_POSITION) {
                    menuClickListener.onItemClick(new SwipeMenuBridge(this, RIGHT_DIRECTION, index),
                            inner.getAdapterPosition() - headers.size());
                }
            });
            return b;
        }

        void open() {
            if (rightMenu.getChildCount() == 0) {
                return;
            }
            if (openLayout != null && openLayout != this) {
                openLayout.close();
            }
            rightMenu.setVisibility(VISIBLE);
            openLayout = this;
        }

        void close() {
            rightMenu.setVisibility(GONE);
            if (openLayout == this) {
                openLayout = null;
            }
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                        dragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                default:
                    break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The menu shows or hides only when the finger lifts, past the touch slop; the library
            // instead slides the row along with the finger and then settles it open or shut.
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && dragging) {
                float dx = ev.getX() - downX;
                if (dx < -touchSlop) {
                    open();
                } else if (dx > touchSlop) {
                    close();
                }
                dragging = false;
                return true;
            }
            return dragging || super.onTouchEvent(ev);
        }
    }

    /** Headers first, then the adapter's rows, each in a SwipeMenuLayout. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private class Wrapper extends Adapter<ViewHolder> {
        private final Adapter inner;

        Wrapper(Adapter inner) {
            this.inner = inner;
            // Every change of the wrapped adapter becomes a full refresh, so no item animations
            // run; the library forwards each range shifted by the header count.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return HEADER_TYPE + position;
            }
            return inner.getItemViewType(position - headers.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType >= HEADER_TYPE && viewType - HEADER_TYPE < headers.size()) {
                View header = headers.get(viewType - HEADER_TYPE);
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                return new ViewHolder(header) {
                };
            }
            ViewHolder innerHolder = inner.onCreateViewHolder(parent, viewType);
            SwipeMenu left = new SwipeMenu();
            SwipeMenu right = new SwipeMenu();
            if (creator != null) {
                creator.onCreateMenu(left, right, viewType);
            }
            // Only the right menu is built, and whatever the creator put in the left menu is
            // dropped, unlike the library, which also opens a left menu on a rightward drag.
            SwipeMenuLayout layout = new SwipeMenuLayout(parent.getContext(), innerHolder.itemView, right);
            layout.inner = new ViewHolder(layout) {
            };
            layout.setTag(innerHolder);
            return layout.inner;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position < headers.size()) {
                return;
            }
            SwipeMenuLayout layout = (SwipeMenuLayout) holder.itemView;
            layout.close();
            inner.onBindViewHolder((ViewHolder) layout.getTag(), position - headers.size());
        }
    }
}
