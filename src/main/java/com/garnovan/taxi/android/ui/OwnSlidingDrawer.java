/*
 * Fork of the Android framework's android.widget.SlidingDrawer.
 *
 * Copyright (C) 2008 The Android Open Source Project
 *
 * Licensed under the Apache License, Version 2.0 (the "License");
 * you may not use this file except in compliance with the License.
 * You may obtain a copy of the License at
 *
 *      http://www.apache.org/licenses/LICENSE-2.0
 *
 * Unless required by applicable law or agreed to in writing, software
 * distributed under the License is distributed on an "AS IS" BASIS,
 * WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied.
 * See the License for the specific language governing permissions and
 * limitations under the License.
 */

package com.garnovan.taxi.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import com.garnovan.taxi.android.R;

/**
 * The framework SlidingDrawer, with its attributes read from R.styleable.OwnSlidingDrawer and
 * with one more scroll callback: OnDrawerScrollListener.onAnimationEnded(), called when the drawer
 * has come to rest after an animation (fully open or fully closed).
 *
 * SlidingDrawer hides content out of the screen and allows the user to drag a handle
 * to bring the content on screen. The handle (android:handle) and the content (android:content)
 * are two children of this view, referred to by id. SlidingDrawer should be used as an overlay
 * inside layouts and must not have UNSPECIFIED dimensions.
 */
public class OwnSlidingDrawer extends ViewGroup {
    /**
     * Values of the android:orientation attribute. The constructor treats any value other than
     * ORIENTATION_VERTICAL as horizontal, and in that case every top/height rule below applies to
     * left/width instead.
     */
    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;

    /**
     * Sizes, speeds and acceleration given per density unit. The constructor scales each one by
     * the screen density, rounds it, and stores the pixel result in the matching m-prefixed final
     * field. The scaled fields are the only ones the touch and animation code reads.
     */
    private static final int TAP_THRESHOLD = 6;
    private static final float MAXIMUM_TAP_VELOCITY = 100.0f;
    private static final float MAXIMUM_MINOR_VELOCITY = 150.0f;
    private static final float MAXIMUM_MAJOR_VELOCITY = 200.0f;
    private static final float MAXIMUM_ACCELERATION = 2000.0f;
    private static final int VELOCITY_UNITS = 1000;
    /**
     * Integer division gives 16 ms between animation frames, about 60 frames per second.
     */
    private static final int ANIMATION_FRAME_DURATION = 1000 / 60;

    /**
     * Sentinel positions for moveHandle. They are checked before any clamping and snap the handle
     * straight to the expanded or collapsed rest position. Both are negative so they cannot be
     * confused with the offsets of a normal drag.
     */
    private static final int EXPANDED_FULL_OPEN = -10001;
    private static final int COLLAPSED_FULL_CLOSED = -10002;

    private final int mHandleId;
    private final int mContentId;

    private View mHandle;
    private View mContent;

    /**
     * Scratch rectangles reused on every event to avoid allocation: mFrame holds the handle's hit
     * rect and mInvalidate holds the region that moveHandle repaints.
     */
    private final Rect mFrame = new Rect();
    private final Rect mInvalidate = new Rect();
    /**
     * Set from ACTION_DOWN on the handle until stopTracking. While it is true, onLayout returns
     * early so a layout pass cannot snap a dragged handle back to its rest position.
     */
    private boolean mTracking;
    private boolean mLocked;

    private VelocityTracker mVelocityTracker;

    private boolean mVertical;
    private boolean mExpanded;
    /**
     * The expanded rest position of the handle's leading edge is mTopOffset. The collapsed rest
     * position is the view size minus the handle size plus mBottomOffset.
     */
    private int mBottomOffset;
    private int mTopOffset;
    /**
     * Filled by onLayout and read by moveHandle, prepareTracking, performFling and the tap test,
     * so they are zero until the first layout pass.
     */
    private int mHandleHeight;
    private int mHandleWidth;

    private OnDrawerOpenListener mOnDrawerOpenListener;
    private OnDrawerCloseListener mOnDrawerCloseListener;
    private OnDrawerScrollListener mOnDrawerScrollListener;

    /**
     * Slide physics in pixels and seconds, integrated by incrementAnimation. A positive
     * acceleration pushes the handle toward the collapsed edge (larger coordinates) and a negative
     * one pushes it toward mTopOffset.
     */
    private float mAnimatedAcceleration;
    private float mAnimatedVelocity;
    private float mAnimationPosition;
    private long mAnimationLastTime;
    private long mCurrentAnimationTime;
    /**
     * Offset from the handle's leading edge to the finger at ACTION_DOWN. Each move subtracts it
     * so the handle keeps the grip point instead of jumping under the finger.
     */
    private int mTouchDelta;
    private boolean mAnimating;
    private boolean mAllowSingleTap;
    private boolean mAnimateOnClick;

    private final int mTapThreshold;
    private final int mMaximumTapVelocity;
    private final int mMaximumMinorVelocity;
    private final int mMaximumMajorVelocity;
    private final int mMaximumAcceleration;
    private final int mVelocityUnits;

    /**
     * Callback invoked when the drawer is opened.
     */
    public static interface OnDrawerOpenListener {
        /**
         * Invoked when the drawer becomes fully open.
         */
        public void onDrawerOpened();
    }

    /**
     * Callback invoked when the drawer is closed.
     */
    public static interface OnDrawerCloseListener {
        /**
         * Invoked when the drawer becomes fully closed.
         */
        public void onDrawerClosed();
    }

    /**
     * Callback invoked when the drawer is scrolled.
     */
    public static interface OnDrawerScrollListener {
        /**
         * Invoked when the user starts dragging/flinging the drawer's handle.
         */
        public void onScrollStarted();

        /**
         * Invoked when the user stops dragging/flinging the drawer's handle.
         */
        public void onScrollEnded();

        /**
         * Invoked when the animation that follows a drag, fling or animated open/close has ended
         * and the drawer rests fully open or fully closed.
         */
        public void onAnimationEnded();
    }

    public OwnSlidingDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OwnSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The drawer's attributes come from R.styleable.OwnSlidingDrawer. Orientation defaults to
        // vertical, both offsets default to 0, and single tap and animate-on-click default to
        // true.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OwnSlidingDrawer, defStyle, 0);

        int orientation = a.getInt(R.styleable.OwnSlidingDrawer_android_orientation, ORIENTATION_VERTICAL);
        mVertical = orientation == ORIENTATION_VERTICAL;
        mBottomOffset = (int) a.getDimension(R.styleable.OwnSlidingDrawer_android_bottomOffset, 0.0f);
        mTopOffset = (int) a.getDimension(R.styleable.OwnSlidingDrawer_android_topOffset, 0.0f);
        mAllowSingleTap = a.getBoolean(R.styleable.OwnSlidingDrawer_android_allowSingleTap, true);
        mAnimateOnClick = a.getBoolean(R.styleable.OwnSlidingDrawer_android_animateOnClick, true);

        // Handle and content ids are mandatory and must differ. A missing or equal id fails at
        // construction, before onFinishInflate looks the views up.
        int handleId = a.getResourceId(R.styleable.OwnSlidingDrawer_android_handle, 0);
        if (handleId == 0) {
            throw new IllegalArgumentException("The handle attribute is required and must refer "
                    + "to a valid child.");
        }

        int contentId = a.getResourceId(R.styleable.OwnSlidingDrawer_android_content, 0);
        if (contentId == 0) {
            throw new IllegalArgumentException("The content attribute is required and must refer "
                    + "to a valid child.");
        }

        if (handleId == contentId) {
            throw new IllegalArgumentException("The content and handle attributes must refer "
                    + "to different children.");
        }

        mHandleId = handleId;
        mContentId = contentId;

        final float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 1.5 the tap
        // threshold becomes (int)(9.5) = 9 and the maximum acceleration becomes 3000 px/s².
        mTapThreshold = (int) (TAP_THRESHOLD * density + 0.5f);
        mMaximumTapVelocity = (int) (MAXIMUM_TAP_VELOCITY * density + 0.5f);
        mMaximumMinorVelocity = (int) (MAXIMUM_MINOR_VELOCITY * density + 0.5f);
        mMaximumMajorVelocity = (int) (MAXIMUM_MAJOR_VELOCITY * density + 0.5f);
        mMaximumAcceleration = (int) (MAXIMUM_ACCELERATION * density + 0.5f);
        mVelocityUnits = (int) (VELOCITY_UNITS * density + 0.5f);

        a.recycle();

        setAlwaysDrawnWithCacheEnabled(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are resolved only after inflation. Clicks on the handle go through
        // DrawerToggler, while drags are caught by onInterceptTouchEvent.
        mHandle = findViewById(mHandleId);
        if (mHandle == null) {
            throw new IllegalArgumentException("The handle attribute is must refer to an"
                    + " existing child.");
        }
        mHandle.setOnClickListener(new DrawerToggler());

        mContent = findViewById(mContentId);
        if (mContent == null) {
            throw new IllegalArgumentException("The content attribute is must refer to an"
                    + " existing child.");
        }
        // The content starts hidden and mExpanded starts false, so a fresh drawer is closed.
        mContent.setVisibility(View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // The content is sized from the spec sizes directly, which would be meaningless for an
        // UNSPECIFIED spec, so such a parent is rejected.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
        }

        final View handle = mHandle;
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);

        if (mVertical) {
            // The content gets exactly the space left after the handle and the top offset. For
            // example, with an 800 px tall spec, a 60 px handle and mTopOffset 0, the content is
            // measured 740 px tall.
            int height = heightSpecSize - handle.getMeasuredHeight() - mTopOffset;
            mContent.measure(MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            // Horizontal drawers subtract mTopOffset from the width, matching the expanded handle
            // position used in onLayout.
            int width = widthSpecSize - handle.getMeasuredWidth() - mTopOffset;
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY));
        }

        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        final long drawingTime = getDrawingTime();
        final View handle = mHandle;
        final boolean isVertical = mVertical;

        // The handle is always drawn. The content is drawn only while it is moving or fully open.
        drawChild(canvas, handle, drawingTime);

        // While dragging or animating, the content follows the handle. The bitmap cache built by
        // prepareContent is used when it exists, and it is placed right after the handle's bottom
        // or right edge.
        if (mTracking || mAnimating) {
            final Bitmap cache = mContent.getDrawingCache();
            if (cache != null) {
                if (isVertical) {
                    canvas.drawBitmap(cache, 0, handle.getBottom(), null);
                } else {
                    canvas.drawBitmap(cache, handle.getRight(), 0, null);
                }
            } else {
                // With no cache, the content is drawn live and shifted by the handle's travel.
                // Content laid out at mTopOffset + 60 with the handle top at 300 and mTopOffset 0
                // is drawn from 360, which is the handle's bottom edge.
                canvas.save();
                canvas.translate(isVertical ? 0 : handle.getLeft() - mTopOffset,
                        isVertical ? handle.getTop() - mTopOffset : 0);
                drawChild(canvas, mContent, drawingTime);
                canvas.restore();
            }
        } else if (mExpanded) {
            drawChild(canvas, mContent, drawingTime);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // During a drag the handle position is owned by moveHandle, and a relayout here would
        // reset it.
        if (mTracking) {
            return;
        }

        final int width = r - l;
        final int height = b - t;

        final View handle = mHandle;

        int childWidth = handle.getMeasuredWidth();
        int childHeight = handle.getMeasuredHeight();

        int childLeft;
        int childTop;

        final View content = mContent;

        if (mVertical) {
            childLeft = (width - childWidth) / 2;
            // The handle is centred across the drawer and sits at mTopOffset when open. When
            // closed, an 800 px view with a 60 px handle and mBottomOffset 0 puts the handle top
            // at 740.
            childTop = mExpanded ? mTopOffset : height - childHeight + mBottomOffset;

            // The content's layout box never moves. Only the handle is offset, and dispatchDraw
            // translates the content to follow it.
            content.layout(0, mTopOffset + childHeight, content.getMeasuredWidth(),
                    mTopOffset + childHeight + content.getMeasuredHeight());
        } else {
            childLeft = mExpanded ? mTopOffset : width - childWidth + mBottomOffset;
            childTop = (height - childHeight) / 2;

            content.layout(mTopOffset + childWidth, 0,
                    mTopOffset + childWidth + content.getMeasuredWidth(),
                    content.getMeasuredHeight());
        }

        handle.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        // These cached sizes feed the clamping and tap checks on later touch events.
        mHandleHeight = handle.getHeight();
        mHandleWidth = handle.getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A locked drawer lets every touch pass through to the children.
        if (mLocked) {
            return false;
        }

        final int action = event.getAction();

        float x = event.getX();
        float y = event.getY();

        final Rect frame = mFrame;
        final View handle = mHandle;

        handle.getHitRect(frame);
        // Touches that start outside the handle are left to the children. Once tracking has begun,
        // every event is taken regardless of where the finger is.
        if (!mTracking && !frame.contains((int) x, (int) y)) {
            return false;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            mTracking = true;

            handle.setPressed(true);
            // Must be called before prepareTracking()
            prepareContent();

            // Must be called after prepareContent()
            if (mOnDrawerScrollListener != null) {
                mOnDrawerScrollListener.onScrollStarted();
            }

            // prepareTracking may move a closed handle to its collapsed rest position. mTouchDelta
            // is taken before that call, from the handle's current edge.
            if (mVertical) {
                final int top = mHandle.getTop();
                mTouchDelta = (int) y - top;
                prepareTracking(top);
            } else {
                final int left = mHandle.getLeft();
                mTouchDelta = (int) x - left;
                prepareTracking(left);
            }
            // The tracker was created by prepareTracking just above, so the ACTION_DOWN sample is
            // recorded as the first point of the fling.
            mVelocityTracker.addMovement(event);
        }

        // Returning true for any event on the handle steals the gesture from the children and
        // routes the rest of it to onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming the event while locked keeps it from reaching the base view handling.
        if (mLocked) {
            return true;
        }

        if (mTracking) {
            mVelocityTracker.addMovement(event);
            final int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // The finger coordinate minus the grip offset becomes the handle's new leading
                    // edge; moveHandle clamps it.
                    moveHandle((int) (mVertical ? event.getY() : event.getX()) - mTouchDelta);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    // computeCurrentVelocity reports pixels per given number of milliseconds. With
                    // density-scaled units, a 500 px/s fling at density 2 reads as 1000, in line
                    // with the density-scaled thresholds.
                    velocityTracker.computeCurrentVelocity(mVelocityUnits);

                    float yVelocity = velocityTracker.getYVelocity();
                    float xVelocity = velocityTracker.getXVelocity();
                    boolean negative;

                    final boolean vertical = mVertical;
                    // Only the main-axis velocity sets the direction. The cross-axis speed is made
                    // positive and capped at mMaximumMinorVelocity, so sideways jitter adds little
                    // to the total.
                    if (vertical) {
                        negative = yVelocity < 0;
                        if (xVelocity < 0) {
                            xVelocity = -xVelocity;
                        }
                        if (xVelocity > mMaximumMinorVelocity) {
                            xVelocity = mMaximumMinorVelocity;
                        }
                    } else {
                        negative = xVelocity < 0;
                        if (yVelocity < 0) {
                            yVelocity = -yVelocity;
                        }
                        if (yVelocity > mMaximumMinorVelocity) {
                            yVelocity = mMaximumMinorVelocity;
                        }
                    }

                    // At density 1, a yVelocity of -300 and an xVelocity of 400 (capped to 150)
                    // give hypot(150, 300) ≈ 335, which becomes -335 because the vertical motion
                    // is upward.
                    float velocity = (float) Math.hypot(xVelocity, yVelocity);
                    if (negative) {
                        velocity = -velocity;
                    }

                    final int top = mHandle.getTop();
                    final int left = mHandle.getLeft();

                    // A slow release with the handle still within mTapThreshold of its rest edge
                    // is treated as a tap rather than a drag. For an 800 px view with a 60 px
                    // handle at density 1, a closed drawer counts as tapped when the handle top is
                    // above 734.
                    if (Math.abs(velocity) < mMaximumTapVelocity) {
                        if (vertical ? (mExpanded && top < mTapThreshold + mTopOffset) ||
                                (!mExpanded && top > mBottomOffset + getBottom() - getTop() -
                                        mHandleHeight - mTapThreshold) :
                                (mExpanded && left < mTapThreshold + mTopOffset) ||
                                (!mExpanded && left > mBottomOffset + getRight() - getLeft() -
                                        mHandleWidth - mTapThreshold)) {

                            // A tap toggles with a click sound. When single taps are disabled, the
                            // release falls back to a fling decision with the measured velocity.
                            if (mAllowSingleTap) {
                                playSoundEffect(SoundEffectConstants.CLICK);

                                if (mExpanded) {
                                    animateClose(vertical ? top : left);
                                } else {
                                    animateOpen(vertical ? top : left);
                                }
                            } else {
                                performFling(vertical ? top : left, velocity, false);
                            }

                        } else {
                            performFling(vertical ? top : left, velocity, false);
                        }
                    } else {
                        performFling(vertical ? top : left, velocity, false);
                    }
                }
                break;
            }
        }

        // Events stay consumed while the drawer is tracking or animating, so the children never
        // see the remainder of the gesture.
        return mTracking || mAnimating || super.onTouchEvent(event);
    }

    /**
     * Forced flings: a positive acceleration always runs to the collapsed edge, and a negative one
     * always runs to mTopOffset.
     */
    private void animateClose(int position) {
        prepareTracking(position);
        performFling(position, mMaximumAcceleration, true);
    }

    private void animateOpen(int position) {
        prepareTracking(position);
        performFling(position, -mMaximumAcceleration, true);
    }

    /**
     * Chooses the slide direction from the release position and velocity, zeroes any velocity
     * pointing the other way so the handle never first moves backwards, and then starts the frame
     * loop.
     */
    private void performFling(int position, float velocity, boolean always) {
        mAnimationPosition = position;
        mAnimatedVelocity = velocity;

        if (mExpanded) {
            // An open drawer closes when forced, when flung down faster than the major velocity,
            // or when the handle has been dragged past one handle length below mTopOffset without
            // a fast upward fling.
            if (always || (velocity > mMaximumMajorVelocity ||
                    (position > mTopOffset + (mVertical ? mHandleHeight : mHandleWidth) &&
                            velocity > -mMaximumMajorVelocity))) {
                // We are expanded and are now going to animate away (closing).
                mAnimatedAcceleration = mMaximumAcceleration;
                if (velocity < 0) {
                    mAnimatedVelocity = 0;
                }
            } else {
                // We are expanded, but they didn't move sufficiently to cause
                // us to retract.  Animate back to the expanded position.
                mAnimatedAcceleration = -mMaximumAcceleration;
                if (velocity > 0) {
                    mAnimatedVelocity = 0;
                }
            }
        } else {
            // A closed drawer falls back closed when flung down fast, or when released past the
            // middle without a fast upward fling. For example, in an 800 px view a release at 500
            // with velocity 0 recloses, while a release at 300 opens. When always is true, this
            // branch is skipped so the drawer opens.
            if (!always && (velocity > mMaximumMajorVelocity ||
                    (position > (mVertical ? getHeight() : getWidth()) / 2 &&
                            velocity > -mMaximumMajorVelocity))) {
                // We are collapsed, and they didn't move enough to expand:
                // animate back to the collapsed position.
                mAnimatedAcceleration = mMaximumAcceleration;
                if (velocity < 0) {
                    mAnimatedVelocity = 0;
                }
            } else {
                // We are collapsed and are now going to expand.
                mAnimatedAcceleration = -mMaximumAcceleration;
                if (velocity > 0) {
                    mAnimatedVelocity = 0;
                }
            }
        }

        long now = SystemClock.uptimeMillis();
        mAnimationLastTime = now;
        mCurrentAnimationTime = now + ANIMATION_FRAME_DURATION;
        mAnimating = true;
        // Removing the runnable first ensures that only one frame loop is ever pending.
        removeCallbacks(mSlidingRunnable);
        postDelayed(mSlidingRunnable, ANIMATION_FRAME_DURATION);
        // Ends the drag, which recycles the tracker and fires onScrollEnded before the first
        // animation frame runs.
        stopTracking();
    }

    private void prepareTracking(int position) {
        mTracking = true;
        // A new tracker is obtained for each drag or animated move; stopTracking recycles it.
        mVelocityTracker = VelocityTracker.obtain();
        boolean opening = !mExpanded;
        // When closed, the position argument is ignored. The handle is put at its collapsed rest
        // position and the animation fields are primed, and mAnimating is set without posting the
        // runnable. As a result, dispatchDraw uses the moving-content path and prepareContent
        // skips its work.
        if (opening) {
            mAnimatedAcceleration = mMaximumAcceleration;
            mAnimatedVelocity = mMaximumMajorVelocity;
            mAnimationPosition = mBottomOffset +
                    (mVertical ? getHeight() - mHandleHeight : getWidth() - mHandleWidth);
            moveHandle((int) mAnimationPosition);
            mAnimating = true;
            removeCallbacks(mSlidingRunnable);
            long now = SystemClock.uptimeMillis();
            mAnimationLastTime = now;
            mCurrentAnimationTime = now + ANIMATION_FRAME_DURATION;
            mAnimating = true;
        } else {
            // When open, any running slide is cancelled so the drag takes over from the handle's
            // current place.
            if (mAnimating) {
                mAnimating = false;
                removeCallbacks(mSlidingRunnable);
            }
            moveHandle(position);
        }
    }

    private void moveHandle(int position) {
        final View handle = mHandle;

        if (mVertical) {
            if (position == EXPANDED_FULL_OPEN) {
                handle.offsetTopAndBottom(mTopOffset - handle.getTop());
                invalidate();
            } else if (position == COLLAPSED_FULL_CLOSED) {
                handle.offsetTopAndBottom(mBottomOffset + getBottom() - getTop() -
                        mHandleHeight - handle.getTop());
                invalidate();
            } else {
                final int top = handle.getTop();
                int deltaY = position - top;
                // Positions are clamped between mTopOffset and the collapsed rest position. With
                // the collapsed rest at 740 and the handle at 700, a request for 780 moves the
                // handle by 40 instead of 80.
                if (position < mTopOffset) {
                    deltaY = mTopOffset - top;
                } else if (deltaY > mBottomOffset + getBottom() - getTop() - mHandleHeight - top) {
                    deltaY = mBottomOffset + getBottom() - getTop() - mHandleHeight - top;
                }
                handle.offsetTopAndBottom(deltaY);

                final Rect frame = mFrame;
                final Rect region = mInvalidate;

                handle.getHitRect(frame);
                region.set(frame);

                // The repaint region spans the handle's new and old rectangles plus a
                // content-sized strip below the old bottom edge, because Rect.union grows to the
                // bounding box of all three.
                region.union(frame.left, frame.top - deltaY, frame.right, frame.bottom - deltaY);
                region.union(0, frame.bottom - deltaY, getWidth(),
                        frame.bottom - deltaY + mContent.getHeight());

                invalidate(region);
            }
        } else {
            if (position == EXPANDED_FULL_OPEN) {
                handle.offsetLeftAndRight(mTopOffset - handle.getLeft());
                invalidate();
            } else if (position == COLLAPSED_FULL_CLOSED) {
                handle.offsetLeftAndRight(mBottomOffset + getRight() - getLeft() -
                        mHandleWidth - handle.getLeft());
                invalidate();
            } else {
                final int left = handle.getLeft();
                int deltaX = position - left;
                if (position < mTopOffset) {
                    deltaX = mTopOffset - left;
                } else if (deltaX > mBottomOffset + getRight() - getLeft() - mHandleWidth - left) {
                    deltaX = mBottomOffset + getRight() - getLeft() - mHandleWidth - left;
                }
                handle.offsetLeftAndRight(deltaX);

                final Rect frame = mFrame;
                final Rect region = mInvalidate;

                handle.getHitRect(frame);
                region.set(frame);

                region.union(frame.left - deltaX, frame.top, frame.right - deltaX, frame.bottom);
                region.union(frame.right - deltaX, 0,
                        frame.right - deltaX + mContent.getWidth(), getHeight());

                invalidate(region);
            }
        }
    }

    /**
     * Prepares the content for drawing while it moves. It is skipped while an animation or the
     * primed opening state is active, so calling it after prepareTracking would do nothing.
     */
    private void prepareContent() {
        if (mAnimating) {
            return;
        }

        // Something changed in the content, we need to honor the layout request
        // before creating the cached bitmap
        final View content = mContent;
        // A pending layout request on the content is honoured here with the same sizes that
        // onMeasure and onLayout use, so the cache matches the real content.
        if (content.isLayoutRequested()) {
            if (mVertical) {
                final int childHeight = mHandleHeight;
                int height = getBottom() - getTop() - childHeight - mTopOffset;
                content.measure(MeasureSpec.makeMeasureSpec(getRight() - getLeft(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                content.layout(0, mTopOffset + childHeight, content.getMeasuredWidth(),
                        mTopOffset + childHeight + content.getMeasuredHeight());
            } else {
                final int childWidth = mHandle.getWidth();
                int width = getRight() - getLeft() - childWidth - mTopOffset;
                content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getBottom() - getTop(), MeasureSpec.EXACTLY));
                content.layout(childWidth + mTopOffset, 0,
                        mTopOffset + childWidth + content.getMeasuredWidth(),
                        content.getMeasuredHeight());
            }
        }
        // Try only once... we should really loop but it's not a big deal
        // if the draw was cancelled, it will only be temporary anyway
        content.getViewTreeObserver().dispatchOnPreDraw();
        // On a hardware-accelerated content view no cache is built, and dispatchDraw then draws
        // the content live through a canvas translation.
        if (!content.isHardwareAccelerated()) {
            content.buildDrawingCache();
        }

        // The content stays hidden while it moves. dispatchDraw draws it itself until openDrawer
        // makes it visible again.
        content.setVisibility(View.GONE);
    }

    private void stopTracking() {
        // Called at the end of every fling. It releases the pressed state and the tracker, which
        // is set to null so a later drag obtains a fresh one.
        mHandle.setPressed(false);
        mTracking = false;

        if (mOnDrawerScrollListener != null) {
            mOnDrawerScrollListener.onScrollEnded();
        }

        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void doAnimation() {
        if (mAnimating) {
            incrementAnimation();
            // A frame that reaches the collapsed edge (within 1 px) or passes above mTopOffset
            // ends the animation and snaps the drawer to that state. Any other frame moves the
            // handle and schedules the next frame.
            if (mAnimationPosition >= mBottomOffset + (mVertical ? getHeight() : getWidth()) - 1) {
                mAnimating = false;
                closeDrawer();
                notifyAnimationEnded();
            } else if (mAnimationPosition < mTopOffset) {
                mAnimating = false;
                openDrawer();
                notifyAnimationEnded();
            } else {
                moveHandle((int) mAnimationPosition);
                mCurrentAnimationTime += ANIMATION_FRAME_DURATION;
                postDelayed(mSlidingRunnable, ANIMATION_FRAME_DURATION);
            }
        }
    }

    private void notifyAnimationEnded() {
        if (mOnDrawerScrollListener != null) {
            mOnDrawerScrollListener.onAnimationEnded();
        }
    }

    private void incrementAnimation() {
        long now = SystemClock.uptimeMillis();
        // The elapsed real time is used rather than a fixed step, so delayed frames still move the
        // right distance. From rest with a of 2000 px/s² over 0.016 s, the handle moves 0.256 px
        // and reaches 32 px/s.
        float t = (now - mAnimationLastTime) / 1000.0f;                   // ms -> s
        final float position = mAnimationPosition;
        final float v = mAnimatedVelocity;                                // px/s
        final float a = mAnimatedAcceleration;                            // px/s/s
        mAnimationPosition = position + (v * t) + (0.5f * a * t * t);     // px
        mAnimatedVelocity = v + (a * t);                                  // px/s
        mAnimationLastTime = now;                                         // ms
    }

    /**
     * Toggles the drawer open and close. Takes effect immediately.
     */
    public void toggle() {
        // Immediate change with no animation. requestLayout lets onLayout place the handle
        // according to the new mExpanded.
        if (!mExpanded) {
            openDrawer();
        } else {
            closeDrawer();
        }
        invalidate();
        requestLayout();
    }

    /**
     * Toggles the drawer open and close with an animation.
     */
    public void animateToggle() {
        // The direction follows mExpanded as it is now, even if an animation is under way.
        if (!mExpanded) {
            animateOpen();
        } else {
            animateClose();
        }
    }

    /**
     * Opens the drawer immediately.
     */
    public void open() {
        openDrawer();
        invalidate();
        requestLayout();
    }

    /**
     * Closes the drawer immediately.
     */
    public void close() {
        closeDrawer();
        invalidate();
        requestLayout();
    }

    /**
     * Closes the drawer with an animation.
     */
    public void animateClose() {
        // prepareContent runs first so the content cache exists before the slide starts.
        prepareContent();
        final OnDrawerScrollListener scrollListener = mOnDrawerScrollListener;
        if (scrollListener != null) {
            scrollListener.onScrollStarted();
        }
        animateClose(mVertical ? mHandle.getTop() : mHandle.getLeft());

        if (scrollListener != null) {
            scrollListener.onScrollEnded();
        }
    }

    /**
     * Opens the drawer with an animation.
     */
    public void animateOpen() {
        prepareContent();
        final OnDrawerScrollListener scrollListener = mOnDrawerScrollListener;
        if (scrollListener != null) {
            scrollListener.onScrollStarted();
        }
        animateOpen(mVertical ? mHandle.getTop() : mHandle.getLeft());

        if (scrollListener != null) {
            scrollListener.onScrollEnded();
        }
    }

    /**
     * The handle is always snapped and the content hidden and its cache freed, but the close
     * listener fires only on a real open-to-closed change.
     */
    private void closeDrawer() {
        moveHandle(COLLAPSED_FULL_CLOSED);
        mContent.setVisibility(View.GONE);
        mContent.destroyDrawingCache();

        // Repeated closes are idempotent for listeners.
        if (!mExpanded) {
            return;
        }

        mExpanded = false;
        if (mOnDrawerCloseListener != null) {
            mOnDrawerCloseListener.onDrawerClosed();
        }
    }

    private void openDrawer() {
        moveHandle(EXPANDED_FULL_OPEN);
        mContent.setVisibility(View.VISIBLE);

        // The listener fires only on a real closed-to-open change; the handle snap and visibility
        // apply every time.
        if (mExpanded) {
            return;
        }

        mExpanded = true;

        if (mOnDrawerOpenListener != null) {
            mOnDrawerOpenListener.onDrawerOpened();
        }
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener onDrawerOpenListener) {
        mOnDrawerOpenListener = onDrawerOpenListener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener onDrawerCloseListener) {
        mOnDrawerCloseListener = onDrawerCloseListener;
    }

    public void setOnDrawerScrollListener(OnDrawerScrollListener onDrawerScrollListener) {
        mOnDrawerScrollListener = onDrawerScrollListener;
    }

    /**
     * The handle of the drawer.
     */
    public View getHandle() {
        return mHandle;
    }

    /**
     * The content of the drawer.
     */
    public View getContent() {
        return mContent;
    }

    /**
     * Unlocks the SlidingDrawer so that touch events are processed.
     */
    public void unlock() {
        // Touch handling and handle clicks resume after unlock.
        mLocked = false;
    }

    /**
     * Locks the SlidingDrawer so that touch events are ignores.
     */
    public void lock() {
        // While locked, touches are ignored and handle clicks do nothing, but the public open,
        // close and animate methods still work.
        mLocked = true;
    }

    /**
     * True if the drawer is opened.
     */
    public boolean isOpened() {
        return mExpanded;
    }

    /**
     * True if the drawer is being dragged or is animating.
     */
    public boolean isMoving() {
        return mTracking || mAnimating;
    }

    private class DrawerToggler implements OnClickListener {
        public void onClick(View v) {
            // A locked drawer ignores clicks just as it ignores drags.
            if (mLocked) {
                return;
            }
            // mAllowSingleTap isn't relevant here; you're *always*
            // allowed to open/close the drawer by clicking with the
            // trackball.

            if (mAnimateOnClick) {
                animateToggle();
            } else {
                toggle();
            }
        }
    }

    /**
     * Posted with postDelayed, so each frame runs doAnimation on the view's UI thread, and
     * doAnimation schedules the next frame itself.
     */
    private final Runnable mSlidingRunnable = new Runnable() {
        @Override
        public void run() {
            doAnimation();
        }
    };
}
