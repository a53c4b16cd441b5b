/*
 * Lets the user stretch a horizontal band of a photo vertically and sends the result back to the
 * editor. onCreateView scales the shared bitmap to 460x620, sizes the overlay to it and waits for
 * layout before setupHandles adds two full-width handles that mark the band. Dragging a handle
 * moves the band and its stretchArea highlight, while the seek bar redraws the image with that
 * band taller by the progress in pixels. Each handle press first commits the current stretched
 * frame as the new base, and each touch listener's ACTION_UP leaves anchors that the other
 * listener reads. The done button snapshots the overlay into BitmapHolder.sharedBitmap and starts
 * FE_Editor for a result.
 */
package com.gp.ssh.photomakeover;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import unnamed.BitmapHolder;

public class Face_Scale extends Fragment {

    /**
     * Called only through closeEditor's onEffectCancel, and only when it is non-null.
     */
    private EffectsClickListner effectsListener;
    private Bitmap displayBitmap, baseBitmap, scaledBitmap, previousBitmap;
    /**
     * Its sharedBitmap is both the source image read in onCreateView and the slot the done button
     * writes the merged result into.
     */
    BitmapHolder imageHolder;

    View rootView;
    RelativeLayout mainLayout;
    RelativeLayout overlayLayout;
    SeekBar scaleSeekBar;
    FrameLayout stretchArea;
    private View topHandle;
    private View bottomHandle;
    private int overlayHeight;
    private int overlayWidth;

    /**
     * Half of the 50-pixel handle height; added to the first band's top margin and taken off its
     * bottom margin in setupHandles.
     */
    private int handleMargin=25;
    /**
     * Y of whichever handle was lower at the last updateHandleState; the seek bar places that
     * handle at handleY plus the progress.
     */
    private int handleY ;

    ImageView compareImage;
    ImageView closeButton, doneButton;
    TextView messageView;
    ImageView faceImage;

    // Y of the top handle when the bottom handle is dragged
    private float topHandleY;
    // raw Y anchor of the fixed edge while the bottom handle is dragged
    private float dragY;
    // Y of the bottom handle when the top handle is dragged
    private float dragStartY;
    // raw Y anchor of the fixed edge while the top handle is dragged
    private float dragOffsetY;
    /**
     * Set on the first top-handle press and cleared only when a slider drag ends, so the bottom
     * anchors are read once per slider drag.
     */
    private boolean dragging=false;
    /**
     * True when the top handle sits below the bottom one, so the top handle is the one the seek
     * bar moves.
     */
    private boolean topHandleActive=false;

    /**
     * Bottom-handle counterpart of dragging, set on press and cleared in onStopTrackingTouch.
     */
    private boolean bottomDragging=false;
    /**
     * Bitmap rows of the band to stretch: it starts at row stretchTop and is stretchHeight rows
     * tall.
     */
    private int stretchHeight,stretchTop;
    /**
     * Height of the last stretched frame; it becomes imageHeight on the next handle press, when
     * that frame becomes the base.
     */
    private int savedImageHeight;
    private int progressDelta=1; //this is required to keep track of delta ie from 1 to 2 to 3..
    private int imageHeight;
    private int imageWidth;

    /**
     * The overlay's size is known only after layout, so handles are added here; the listener
     * removes itself first so setupHandles runs once.
     */
    class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
    {

        /**
         * removeOnGlobalLayoutListener exists only from API level 16.
         */
        @RequiresApi(api = 16)
        @Override
        public void onGlobalLayout() {
            overlayLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            setupHandles();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.face_scale,container,false);


        imageHolder = new BitmapHolder(getActivity());
        closeButton= (ImageView) rootView.findViewById(R.id.face_close);
        doneButton= (ImageView) rootView.findViewById(R.id.face_done);
        mainLayout   = (RelativeLayout) rootView.findViewById(R.id.fe_main);
        overlayLayout = (RelativeLayout) rootView.findViewById(R.id.height_increment_window_overlay);
        messageView = (TextView) rootView.findViewById(R.id.fe_msg);
        scaleSeekBar = (SeekBar) rootView.findViewById(R.id.sb_scale);


        stretchArea = (FrameLayout) rootView.findViewById(R.id.height_increment_stretch_area);
        compareImage = (ImageView) rootView.findViewById(R.id.height_increment_compare_img);
        faceImage = (ImageView) rootView.findViewById(R.id.face_img);

        // Scaled to a fixed 460x620 whatever the source's aspect ratio, so every later row count
        // is in these pixels.
        baseBitmap =  Bitmap.createScaledBitmap(imageHolder.sharedBitmap, 460, 620, true);
        if (baseBitmap != null) {
            displayBitmap = baseBitmap;
            faceImage.setImageBitmap(baseBitmap);
            compareImage.setImageBitmap(displayBitmap);
        } else {
            closeEditor();
        }


        imageWidth = baseBitmap.getWidth();
        imageHeight = baseBitmap.getHeight();
        // For 620 rows this gives 206; setupHandles replaces it with the band between the two
        // handles.
        stretchHeight = imageHeight / 3;


        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) overlayLayout.getLayoutParams();

        // The overlay gets the bitmap's pixel size so a handle's Y inside it can be used as a
        // bitmap row by the seek bar listener.
        layoutParams.height = imageHeight;
        layoutParams.width = imageWidth;
        // Until a slider drag ends, a handle press keeps the unstretched height.
        savedImageHeight=imageHeight;
        overlayLayout.setLayoutParams(layoutParams);

        overlayLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener());
        Animation animation3 = AnimationUtils.loadAnimation(getContext(), R.anim.down);
        mainLayout.startAnimation(animation3);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent5=new Intent(getActivity(), FE_Editor.class);
                startActivity(intent5);
                closeEditor();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The message and both handles are hidden first so the drawing cache taken next
                // does not include them.
                messageView.setVisibility(View.GONE);
                bottomHandle.setVisibility(View.GONE);
                topHandle.setVisibility(View.GONE);


                overlayLayout.buildDrawingCache();
                // A copy, since the drawing cache is recycled when this view is detached
                Bitmap mergedBitmap= overlayLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
                Intent intent4=new Intent(getActivity(),FE_Editor.class);
                intent4.putExtra("height","apply_height");
                // The snapshot replaces the shared bitmap, and FE_Editor is started with the
                // "height" extra set to "apply_height" under request code 103.
                imageHolder.sharedBitmap=mergedBitmap;
                startActivityForResult(intent4,103);

            }
        });
        scaleSeekBar.setOnSeekBarChangeListener(new ScaleSeekBarListener());

        return rootView;
    }

    /**
     * Compares screen Y so the lower handle, which sits below the stretched band, is the one
     * shifted as the image grows.
     */
    private void updateHandleState() {
        if(topHandle.getY()>bottomHandle.getY()) {
            topHandleActive=true;
            handleY=(int)topHandle.getY();
        }
        else {
            topHandleActive=false;
            handleY=(int)bottomHandle.getY();
        }
    }

    /**
     * Notifies the listener, if any, before this fragment is removed from the activity's support
     * fragment manager.
     */
    private void closeEditor()
    {
        if(effectsListener!=null)
        {
            effectsListener.onEffectCancel();
        }
         getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();

    }

    class ScaleSeekBarListener implements SeekBar.OnSeekBarChangeListener
    {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            progressDelta=progress;

            // The last frame is recycled before a new one is built; a handle press copies it into
            // baseBitmap first, so recycling here does not touch the base.
            previousBitmap = scaledBitmap;
            if (previousBitmap != null && !previousBitmap.isRecycled()) {
                previousBitmap.recycle();
                previousBitmap = null;
            }
            // Built from the base each time, so progress is absolute: with a 620-row base and
            // progress 40 the frame is 460x660.
            scaledBitmap = Bitmap.createBitmap(imageWidth, (imageHeight + progressDelta), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(scaledBitmap);

            // Rows above the band are copied unchanged.
            c.drawBitmap(baseBitmap, new Rect(0, 0, imageWidth, stretchTop), new Rect(0, 0, imageWidth, stretchTop), null);

            // With stretchTop 206, stretchHeight 104 and progress 40, rows 206 to 310 are drawn
            // into 206 to 350, so the band grows from 104 to 144 rows.
            c.drawBitmap(baseBitmap, new Rect(0, stretchTop, imageWidth, stretchTop + stretchHeight), new Rect(0, (stretchTop), imageWidth, stretchTop + stretchHeight + progressDelta), null);
            // Rows below the band are shifted down by the progress, so 310 to 620 land at 350 to
            // 660.
            c.drawBitmap(baseBitmap, new Rect(0, (stretchHeight + stretchTop), imageWidth, imageHeight), new Rect(0, (stretchHeight + stretchTop + progressDelta), imageWidth, (imageHeight + progressDelta)), null);

            faceImage.setImageBitmap(scaledBitmap);

            //Set the overlay layout height with progress and image width
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) overlayLayout.getLayoutParams();
            // The overlay grows with the image so the lower handle, now at handleY plus progress,
            // stays inside it.
            layoutParams.height = (imageHeight + progressDelta);
            layoutParams.width = imageWidth;
            overlayLayout.setLayoutParams(layoutParams);

            //setting the handle position
            if(topHandleActive)
                topHandle.setY(handleY+progressDelta);
            else
                bottomHandle.setY(handleY+progressDelta);

            stretchArea.setVisibility(View.VISIBLE);

        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onStopTrackingTouch(SeekBar seekBar)
        {
            // Records the stretched height. The frame itself becomes the new base only when a
            // handle is next pressed, so until then each slider drag restretches the same base.
            savedImageHeight = imageHeight + seekBar.getProgress();

            // Clearing both flags makes the next handle press read fresh anchors from the current
            // handle positions.
            bottomDragging=false;
            dragging=false;

        }
    }

    /**
     * Places the top handle at a third of the overlay height and the bottom one at half, then sets
     * the band and the stretchArea highlight to match.
     */
    private void setupHandles() {
        overlayHeight = overlayLayout.getHeight();
        overlayWidth = overlayLayout.getWidth();


        //Add touch functionality to top drag scale handle
        topHandle = new View(getActivity());
        topHandle.setBackgroundResource(R.drawable.scaling);

        topHandle.setLayoutParams(new ViewGroup.LayoutParams(overlayWidth,50));
        overlayLayout.addView(topHandle);
        topHandle.setY(overlayHeight/3);
        topHandle.setOnTouchListener(new TopHandleTouchListener());


        //Add touch functionality to bottom drag scale handle
        bottomHandle = new View(getActivity());
        bottomHandle.setBackgroundResource(R.drawable.scaling);

        bottomHandle.setLayoutParams(new ViewGroup.LayoutParams(overlayWidth,50));
        overlayLayout.addView(bottomHandle);
        bottomHandle.setY(overlayHeight/2);
        bottomHandle.setOnTouchListener(new BottomHandleTouchListener());



        //Sizing the visible portion of the height increment stretch portion((between two handles))
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)stretchArea.getLayoutParams();
        // For 620 rows this gives 310 - 206 = 104, with a top margin of 231 and a bottom margin of
        // 285.
        layoutParams.height = imageHeight/2-imageHeight/3;

        layoutParams.topMargin = (imageHeight/3)+handleMargin;
        layoutParams.bottomMargin = (imageHeight/2)-handleMargin;

        stretchArea.setLayoutParams(layoutParams);

        //updating the default stretch values
        stretchTop=imageHeight/3;
        stretchHeight = imageHeight/2-imageHeight/3;

        // The bottom handle starts lower, so it becomes the one the seek bar moves.
        updateHandleState();

    }

    /**
     * Moves the top handle and rebuilds the band between it and the bottom handle, taking the
     * band's top from whichever handle is higher.
     */
    class TopHandleTouchListener implements View.OnTouchListener
    {
        float touchX;
        float touchY;

        float touchOffsetX;
        float touchOffsetY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:

                    // Keeps the gap between finger and handle so the handle does not jump to the
                    // finger.
                    touchOffsetX = v.getX() - event.getRawX();
                    touchOffsetY = v.getY() - event.getRawY();

                    // The scaled frame is copied into baseBitmap first. imageHeight is then raised
                    // to its height before setProgress(0), so any rebuild that call triggers keeps
                    // the committed frame as it is.
                    if(scaledBitmap!=null)
                        baseBitmap = scaledBitmap.copy(scaledBitmap.getConfig(),true);
                    imageHeight =  savedImageHeight;
                    scaleSeekBar.setProgress(0);
                    stretchArea.setVisibility(View.GONE);



                    if(!dragging)
                    {
                        dragStartY = bottomHandle.getY();
                        // The bottom handle's screen Y, offset like the finger: with handles at
                        // 206 and 310 and the finger at raw Y 500 this is 604.
                        dragOffsetY = event.getRawY() + (bottomHandle.getY() - topHandle.getY());
                        dragging = true;

                    }
                    break;

                case MotionEvent.ACTION_MOVE:

                    touchX = touchOffsetX + event.getRawX();
                    touchY = touchOffsetY + event.getRawY();
                    // Raw Y is measured on the screen, so it is taken against the overlay's top
                    // there
                    int[] overlayOnScreen = new int[2];
                    overlayLayout.getLocationOnScreen(overlayOnScreen);

                    // The band changes only while the handle stays fully inside the overlay
                    // vertically.
                    if(overlayWidth == v.getWidth() && touchY > 0 && touchY < (overlayHeight - v.getHeight()))
                    {
                        v.setY(touchY);

                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) stretchArea.getLayoutParams();

                        // The top handle has passed below the bottom one, so the band starts at
                        // the bottom handle's anchor: with dragStartY 310 and touchY 350 it is 40
                        // rows tall.
                        if(touchY >= dragStartY)
                        {

                            layoutParams1.height = (int) (touchY - dragStartY);
                            layoutParams1.topMargin = (int) dragOffsetY - overlayOnScreen[1];
                            layoutParams1.bottomMargin = (overlayOnScreen[1] + overlayLayout.getHeight()) - (int) event.getRawY();

                            stretchArea.setLayoutParams(layoutParams1);

                            stretchHeight = (int) (touchY - dragStartY);
                            stretchTop = (int) (dragOffsetY) - overlayOnScreen[1];


                        }
                        else
                        {

                            // Otherwise the band starts at the finger and ends at the bottom
                            // handle: with dragStartY 310 and touchY 250 it is 60 rows tall.
                            layoutParams1.height = (int) (dragStartY - touchY);
                            layoutParams1.topMargin = (int) event.getRawY() - overlayOnScreen[1];
                            layoutParams1.bottomMargin = (overlayOnScreen[1] + overlayLayout.getHeight()) - (int) (dragOffsetY);

                            stretchArea.setLayoutParams(layoutParams1);
                            stretchHeight = (int) (dragStartY - touchY);
                            stretchTop = (int) (event.getRawY()) - overlayOnScreen[1];
                        }


                    }
                    if (touchX > 0 && touchX < (overlayWidth - v.getWidth()) && (touchY > 0 && touchY < (overlayHeight - v.getHeight())))
                    {
                        v.setX(touchX);
                        v.setY(touchY);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Stores the anchors the bottom listener uses while dragStartY and dragOffsetY
                    // stay with the top listener.
                    topHandleY = v.getY();
                    dragY = event.getRawY();
                    stretchArea.setVisibility(View.VISIBLE);
                    // The handles may have crossed, so the one the seek bar moves is chosen again.
                    updateHandleState();
            }

            overlayLayout.invalidate();
            // Consuming ACTION_DOWN is what makes the view receive the later MOVE and UP events.
            return true;
        }
    }

    /**
     * Mirror of TopHandleTouchListener, with the top handle's stored position as the fixed edge of
     * the band.
     */
    class BottomHandleTouchListener implements View.OnTouchListener
    {
        float touchX;
        float touchY;

        float touchOffsetX;
        float touchOffsetY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:

                    touchOffsetX = v.getX() - event.getRawX();
                    touchOffsetY = v.getY() - event.getRawY();

                    // The base is committed here exactly as for the top handle, so the next slider
                    // drag stretches the frame now shown.
                    stretchArea.setVisibility(View.GONE);
                    if(scaledBitmap!=null)
                        baseBitmap = scaledBitmap.copy(scaledBitmap.getConfig(),true);
                    imageHeight = savedImageHeight;
                    scaleSeekBar.setProgress(0);



                    if(!bottomDragging)
                    {
                        topHandleY = topHandle.getY();
                        // The top handle's screen Y, offset like the finger: with handles at 206
                        // and 310 and the finger at raw Y 600 this is 496.
                        dragY = event.getRawY() - (bottomHandle.getY() - topHandle.getY());
                        bottomDragging = true;
                    }

                    break;

                case MotionEvent.ACTION_MOVE:

                    touchX = touchOffsetX + event.getRawX();
                    touchY = touchOffsetY + event.getRawY();
                    // Raw Y is measured on the screen, so it is taken against the overlay's top
                    // there
                    int[] overlayOnScreen = new int[2];
                    overlayLayout.getLocationOnScreen(overlayOnScreen);

                    if(overlayWidth == v.getWidth() && touchY > 0 && touchY < (overlayHeight - v.getHeight()))
                    {
                        v.setY(touchY);

                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) stretchArea.getLayoutParams();
                        // The bottom handle has risen above the top one, so the band runs from the
                        // finger down to the top handle: with topHandleY 206 and touchY 150 it is
                        // 56 rows tall.
                        if(topHandleY >= touchY)
                        {
                            layoutParams1.height = (int) (topHandleY - touchY);
                            layoutParams1.topMargin = (int) event.getRawY() - overlayOnScreen[1];
                            layoutParams1.bottomMargin = (overlayOnScreen[1] + overlayLayout.getHeight()) - (int) (dragY);

                            stretchArea.setLayoutParams(layoutParams1);

                            stretchHeight = (int) (topHandleY - touchY);
                            stretchTop = (int) (event.getRawY()) - overlayOnScreen[1];

                        }
                        else
                        {

                            // Otherwise the band runs from the top handle's anchor down to the
                            // finger: with topHandleY 206 and touchY 300 it is 94 rows tall.
                            layoutParams1.height = (int) (touchY - topHandleY);
                            layoutParams1.topMargin = (int) dragY - overlayOnScreen[1];
                            layoutParams1.bottomMargin = (overlayOnScreen[1] + overlayLayout.getHeight()) - (int) (event.getRawY());

                            stretchArea.setLayoutParams(layoutParams1);
                            stretchHeight = (int) (touchY - topHandleY);
                            stretchTop = (int) dragY - overlayOnScreen[1];
                        }

                    }
                    if (touchX > 0 && touchX < (overlayWidth - v.getWidth()) && (touchY > 0 && touchY < (overlayHeight - v.getHeight())))
                    {
                        v.setX(touchX);
                        v.setY(touchY);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Leaves the top listener its anchors, the finger's screen Y and this handle's
                    // Y, which it reads while dragging is still set.
                    dragOffsetY = event.getRawY();
                    dragStartY = v.getY();
                    stretchArea.setVisibility(View.VISIBLE);
                    updateHandleState();
            }

            overlayLayout.invalidate();
            return true;
        }
    }
    /**
     * Host callbacks; closeEditor calls onEffectCancel when a listener is set.
     */
    public interface EffectsClickListner {
        void onEffectApplied(Bitmap bitmap);
        void onEffectCancel();

    }
}
