/*
 * Pop-up menu of action rows anchored to a view, built on MyPopupWindow, whose dWindow and
 * dWindowManager it drives. The constructor inflates the root layout and caches the track, arrows
 * and scroller. addActionItem then appends one row per item and wires its click to notify the item
 * listener and dismiss unless the item is sticky. show measures the content, places it above or
 * below the anchor where there is more room, and shows it at screen coordinates. onDismiss
 * forwards to the outside listener only when no row click caused the close.
 */
package com.selbetec.playit.videoplayer.QuickActionPopup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selbetec.xnxplayer.R;

import java.util.ArrayList;
import java.util.List;

public class QuickActionPopup extends MyPopupWindow implements PopupWindow.OnDismissListener {
    /**
     * Items in the order added; each row's click handler looks up its item here by the index it
     * captured.
     */
    public List<QuickActionItem> dActionItems = new ArrayList();
    public int dAnimStyle;
    public ImageView dArrowDown;
    public ImageView dArrowUp;
    /**
     * Index given to the next row; it grows by one with each add, so it matches the item's
     * position in dActionItems.
     */
    public int dChildPos;
    /**
     * Set when a row click dismisses the popup so onDismiss skips the outside listener; show
     * clears it.
     */
    public boolean dDidAction;
    public OnDismissListener dDismissListener;
    public LayoutInflater dInflater;
    /**
     * Position in dTrack for the next row; it starts at 0 and grows by one, so rows appear in the
     * order added.
     */
    public int dInsertPos;
    public OnActionItemClickListener dItemClickListener;
    public int dOrientation;
    public boolean dReverseOrientationItem;
    public View dRootView;
    /**
     * 0 means not measured yet; show measures it once and reuses the value after that.
     */
    public int dRootWidth;
    public ScrollView dScroller;
    public ViewGroup dTrack;

    public QuickActionPopup(Context context) {
        // Vertical by default, so addActionItem's HORIZONTAL check fails.
        this(context, LinearLayout.VERTICAL);
    }

    /**
     * The inflater must be set before setRootViewId, which uses it. Either orientation inflates
     * superpopup_horizontal.
     */
    public QuickActionPopup(Context context, int orientation) {
        super(context);
        this.dReverseOrientationItem = false;
        this.dRootWidth = 0;
        this.dOrientation = orientation;
        this.dInflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        if (this.dOrientation == LinearLayout.HORIZONTAL) {
            setRootViewId(R.layout.superpopup_horizontal);
        } else {
            setRootViewId(R.layout.superpopup_horizontal);
        }
        // Style 1 is the only value setAnimationStyle acts on; with any other value this class
        // sets no animation.
        this.dAnimStyle = 1;
        this.dChildPos = 0;
    }

    /**
     * Uses the pop-up animation when the menu sits above the anchor and the pop-down one when it
     * sits below.
     */
    private void setAnimationStyle(int screenWidth, int requestedX, boolean onTop) {
        if (this.dAnimStyle == 1) {
            this.dWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
        }
    }

    /**
     * Inflates the layout and caches its track, arrows and scroller; addActionItem and show rely
     * on these being set first.
     */
    private void setRootViewId(int layoutId) {
        this.dRootView = this.dInflater.inflate(layoutId, null);
        this.dTrack = this.dRootView.findViewById(R.id.tracks);
        this.dArrowDown = this.dRootView.findViewById(R.id.arrow_down);
        this.dArrowUp = this.dRootView.findViewById(R.id.arrow_up);
        this.dScroller = this.dRootView.findViewById(R.id.scroller);
        this.dRootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(this.dRootView);
    }

    /**
     * Centres the chosen arrow on requestedX, e.g. x 120 with a 24 px arrow gives leftMargin 108.
     * The width comes from the up arrow for both, and is valid only after show has measured the
     * root. The other arrow is made INVISIBLE, so it still keeps its space.
     */
    private void showArrow(int whichArrow, int requestedX) {
        ImageView showArrow =  (whichArrow == R.id.arrow_up ? this.dArrowUp : this.dArrowDown);
        View hideArrow =  (whichArrow == R.id.arrow_up ? this.dArrowDown : this.dArrowUp);

        int arrowWidth = dArrowUp.getMeasuredWidth();

        showArrow.setVisibility(ImageView.VISIBLE);

        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();

        param.leftMargin = requestedX - arrowWidth / 2;

        hideArrow.setVisibility(ImageView.INVISIBLE);
    }

    /**
     * Inflates one row per item; a null icon or title hides that view with GONE, so rows can be
     * text-only or icon-only.
     */
    public void addActionItem(QuickActionItem actionItem) {
        this.dActionItems.add(actionItem);
        String title = actionItem.getTitle();
        Drawable icon = actionItem.getIcon();
        View container;

        if ((this.dOrientation == LinearLayout.HORIZONTAL) && (!this.dReverseOrientationItem)) {
            container = this.dInflater.inflate(R.layout.superaction_item_horizontal, null);
        } else {
            container = this.dInflater.inflate(R.layout.superaction_item_horizontal, null);
        }
        ImageView img = container.findViewById(R.id.ivIcon);
        TextView text = container.findViewById(R.id.tvTitle);

        if (icon != null) {
            img.setImageDrawable(icon);
        } else {
            img.setVisibility(ImageView.GONE);
        }
        if (title != null) {
            text.setText(title);
        } else {
            text.setVisibility(TextView.GONE);
        }
        // Copied into finals so each row's listener keeps its own index and id, not later values
        // of the fields.
        final int i = this.dChildPos;
        final int actionId = actionItem.getActionId();

        container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dItemClickListener != null) {
                    dItemClickListener.onItemClick(QuickActionPopup.this, i, actionId);
                }
                // Sticky items leave the popup open; other items set dDidAction before dismissing
                // so onDismiss knows the close came from a choice.
                if (!getActionItem(i).isSticky()) {
                    dDidAction = true;
                    dismiss();
                }
            }
        });
        container.setFocusable(true);
        container.setClickable(true);

        this.dTrack.addView(container, this.dInsertPos);

        this.dChildPos+=1;
        this.dInsertPos+=1;

    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size minus 1.
     */
    public QuickActionItem getActionItem(int index) {
        return this.dActionItems.get(index);
    }

    public boolean isReverseOrientationItem() {
        return dReverseOrientationItem;
    }

    /**
     * Runs once setOnDismissListener has passed this object to the parent. It forwards only when
     * the close did not come from a non-sticky row click.
     */
    public void onDismiss() {
        if (!this.dDidAction) {
            if (this.dDismissListener != null) {
                this.dDismissListener.onDismiss();
            }
        }
    }

    public void setAnimStyle(int animStyle) {
        this.dAnimStyle = animStyle;
    }

    /**
     * A 0 in any argument ends the call early, so nothing is applied unless all three resources
     * are nonzero.
     */
    public void setBackgroundResources(int scrollerBackground, int arrowUpImage, int arrowDownImage) {
        if (scrollerBackground == 0) {
            return;
        }
        if (arrowUpImage == 0) {
            return;
        }
        if (arrowDownImage == 0) {
            return;
        }
        this.dScroller.setBackgroundResource(scrollerBackground);
        this.dArrowDown.setImageResource(arrowDownImage);
        this.dArrowUp.setImageResource(arrowUpImage);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener itemClickListener) {
        this.dItemClickListener = itemClickListener;
    }

    /**
     * Registers this object with the parent as the window's dismiss listener and keeps the
     * caller's listener for onDismiss to forward to.
     */
    public void setOnDismissListener(OnDismissListener dismissListener) {
        super.setOnDismissListener(this);
        this.dDismissListener = dismissListener;
    }

    public void setReverseOrientationItem(boolean reverseOrientationItem) {
        this.dReverseOrientationItem = reverseOrientationItem;

    }

    public void show(View anchored) {
        this.preShow();
        // Cleared on every show so a choice made in an earlier showing does not silence the next
        // dismiss.
        this.dDidAction = false;
        int[] location = new int[2];

        anchored.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchored.getWidth(), location[1]
                + anchored.getHeight());
        // The measured height and width decide the placement below.
        this.dRootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int rootHeight = this.dRootView.getMeasuredHeight();

        // Width is taken only on the first show; later shows reuse it even if rows were added
        // since.
        if (this.dRootWidth == 0) {
            this.dRootWidth = this.dRootView.getMeasuredWidth();
        }

        int screenWidth = this.dWindowManager.getDefaultDisplay().getWidth();
        int screenHeight = this.dWindowManager.getDefaultDisplay().getHeight();

        int xPos = 0;
        int xOffsetAmount = 0;
        // If the popup would run past the right edge, its right edge lines up with the anchor's,
        // e.g. screen 1080, width 400, anchor left 800 and width 100 give xPos 500 and an arrow
        // offset of 850 minus 500, 350. Otherwise it starts at x 0 and the arrow sits at the
        // anchor's centre.
        if (anchorRect.left + this.dRootWidth > screenWidth) {
            xPos = anchorRect.left - (this.dRootWidth - anchored.getWidth());
            if (xPos < 0) {
                xPos = 0;
            }
            xOffsetAmount = anchorRect.centerX() - xPos;
        } else {
            xPos = 0;
            xOffsetAmount = anchorRect.centerX() - xPos;
        }

        int arrowId;
        // Above when there is more room over the anchor than under it, e.g. screen 2000 with
        // anchor top 1500 and bottom 1600 gives 1500 > 400, so above.
        boolean onTop = anchorRect.top > (screenHeight - anchorRect.bottom);
        int requestedY = 0;
        int yPos = 0;
        if (!onTop) {
            arrowId = R.id.arrow_up;
            requestedY = anchorRect.bottom;
            yPos = requestedY;
            // When placed below, the scroller shrinks to the height left under the anchor so the
            // popup fits on screen.
            if (rootHeight > screenHeight - requestedY) {
                this.dScroller.getLayoutParams().height = (screenHeight - requestedY);
            }
        } else {
            arrowId = R.id.arrow_down;
            // When placed above and taller than the space over the anchor, the scroller is cut to
            // the anchor top minus the anchor height and the popup is placed at y 15. Otherwise
            // its bottom meets the anchor's top.
            if (rootHeight > anchorRect.top) {
                this.dScroller.getLayoutParams().height = (anchorRect.top - anchored.getHeight());
                yPos = 15;
            } else {
                yPos = anchorRect.top - rootHeight;
            }
        }
        showArrow(arrowId, xOffsetAmount);
        setAnimationStyle(screenWidth, anchorRect.centerX(), onTop);
        // With no gravity, xPos and yPos are taken as screen coordinates.
        this.dWindow.showAtLocation(anchored, Gravity.NO_GRAVITY, xPos, yPos);
    }

    /**
     * pos is the row's index in dActionItems and actionId comes from its QuickActionItem.
     */
    public interface OnActionItemClickListener
    {
        void onItemClick(QuickActionPopup source, int pos, int actionId);
    }

    /**
     * Called only when the popup closes without a non-sticky row having been clicked.
     */
    public interface OnDismissListener
    {
        void onDismiss();
    }
}
