/*
 * A title bar view that inflates a layout into itself with a title text and left and right image
 * buttons, then applies XML attributes for text, colour, background, button images and a back
 * action. Both XML constructors run the two steps in that order, because applyAttributes writes
 * into the views that inflateLayout looks up. The code-only constructor only inflates. Setters
 * change the title's text, size and boldness afterwards.
 */
package org.galnorix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.galnorix.baby.R;

public class ActivityTitle extends RelativeLayout {

    TextView titleView;
    ImageView rightButton;
    ImageView leftButton;
    ViewGroup container;

    public ActivityTitle(Context context) {
        super(context);
        inflateLayout(context, R.layout.activity_title_1);
    }

    public ActivityTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context, R.layout.activity_title_1);
        applyAttributes(context, attrs);
    }

    public ActivityTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context, R.layout.activity_title_1);
        applyAttributes(context, attrs);
    }

    private void inflateLayout(Context context, int layoutId) {
        // With this view as root, inflate attaches the layout and returns the root itself, so
        // container is this view and child 0 is the layout's top view.
        container = (ViewGroup) inflate(context, layoutId, this);
        // findViewById searches the newly attached children. A layout lacking one of these ids
        // leaves that field null.
        titleView = (TextView) findViewById(R.id.activity_title_text);
        leftButton = (ImageView) findViewById(R.id.activity_title_lb);
        rightButton = (ImageView) findViewById(R.id.activity_title_rb);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ActivityTitle);

        // Only attributes that are actually set in XML are visited, so unset ones keep the
        // layout's defaults.
        final int N = array.getIndexCount();

        for (int i = 0; i < N; ++i) {
            int index = array.getIndex(i);
            
            if (index == R.styleable.ActivityTitle_title) {
                titleView.setText(array.getString(R.styleable.ActivityTitle_title));
            } else if (index == R.styleable.ActivityTitle_android_textSize) {
                // The pixel size is already converted, so it is applied as px to avoid scaling it
                // a second time.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimensionPixelSize(
                        R.styleable.ActivityTitle_android_textSize, 20));
            } else if (index == R.styleable.ActivityTitle_android_textColor) {
                titleView.setTextColor(array.getColorStateList(R.styleable.ActivityTitle_android_textColor));
            } else if (index == R.styleable.ActivityTitle_android_background) {
                Drawable background = array.getDrawable(index);
                if (background != null) {
                    // The background goes on the inflated layout's top view rather than on this
                    // wrapper.
                    container.getChildAt(0).setBackgroundDrawable(background);
                }
            } else if (index == R.styleable.ActivityTitle_rbImg) {
                rightButton.setImageResource(array.getResourceId(R.styleable.ActivityTitle_rbImg,
                        0));
            } else if (index == R.styleable.ActivityTitle_lbImg) {
                leftButton.setImageResource(array.getResourceId(R.styleable.ActivityTitle_lbImg, 0));
            }else if(index == R.styleable.ActivityTitle_back){
                // The value defaults to true. Only true attaches a FinishClickListener, and false
                // leaves the left button as the layout defines it.
                boolean finished = array.getBoolean(R.styleable.ActivityTitle_back, true);
                if(finished){
                    setLeftClickListener(new FinishClickListener(this, context));
                }
            }
        }

        // recycle returns the TypedArray to the system pool, so array must not be touched after
        // this.
        array.recycle();
        Log.i("aaaaa", "aaaaaaa");
    }

    public final void setLeftClickListener(View.OnClickListener l) {
        // leftButton is null only when the layout lacks that id. In that case the method throws a
        // RuntimeException carrying the class name.
        boolean success = false;

        if (leftButton != null) {
            // Setting a listener also makes the button visible, so the back action shows without
            // any visibility attribute in XML.
            leftButton.setVisibility(View.VISIBLE);
            success = true;
        }

        if (success) {
            leftButton.setOnClickListener(l);
        } else {
            throw new RuntimeException(getClass().getName() + " ");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.i("-----------", "-----------");

    }

    /**
     * This void sets the title of the activity
     */

    public void setTitle(int resId) {
        this.titleView.setText(getResources().getString(resId));
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * This void sets the size of the title text
     */

    public void setTitleSize(int size) {
        // Unlike the XML path, this size is taken in scaled pixels, the unit
        // TextView.setTextSize(float) uses.
        this.titleView.setTextSize(size);
    }

    /**
     * Makes the title text bold
     */

    public void setTitleStyle(boolean boldTitle) {
        this.titleView.getPaint().setFakeBoldText(true);
    }
}
