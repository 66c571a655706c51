package org.galnorix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Message dialog; a tap anywhere on the root layout dismisses it.
 */
public final class MessageDialog extends Dialog
{
    RelativeLayout confirmLayout;
    TextView buttonText;
    TextView contentView = null;
    Context context;
    TextView hintView;
    RelativeLayout rootLayout;
    TextView titleView = null;

    public MessageDialog(Context paramContext)
    {
        super(paramContext, 2131165187);
        this.context = paramContext;
        setContentView(2130903055);
        this.rootLayout = ((RelativeLayout)findViewById(2131427348));
        this.confirmLayout = ((RelativeLayout)findViewById(2131427350));
        this.hintView = ((TextView)findViewById(2131427349));
        this.buttonText = ((TextView)findViewById(2131427351));
        this.rootLayout.setOnClickListener(new MessageDismissListener(this));
    }

    public final void setConfirmListener(View.OnClickListener paramOnClickListener)
    {
        this.confirmLayout.setOnClickListener(paramOnClickListener);
    }

    /**
     * The view is looked up on each call, so this works only after setContentView in the
     * constructor.
     */
    public final void setContent(String paramString)
    {
        this.contentView = ((TextView)findViewById(2131427346));
        this.contentView.setText(paramString);
    }

    public final void setTitle(String paramString)
    {
        this.titleView = ((TextView)findViewById(2131427345));
        this.titleView.setText(paramString);
    }
}
