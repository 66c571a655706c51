/*
 * Message dialog with a title, content and a confirm area, inflated from dialog_message. Tapping
 * the dialog_cancel layout dismisses it, while confirm does only what the listener given to
 * setConfirmListener does.
 */
package org.galnorix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.galnorix.baby.R;

public final class MessageDialog extends Dialog
{
    RelativeLayout confirmLayout;
    TextView buttonText;
    TextView contentView = null;
    Context context;
    TextView hintView;
    RelativeLayout rootLayout;
    TextView titleView = null;

    public MessageDialog(Context context)
    {
        super(context, R.style.DialogTheme);
        this.context = context;
        setContentView(R.layout.dialog_message);
        this.rootLayout = ((RelativeLayout)findViewById(R.id.dialog_cancel));
        this.confirmLayout = ((RelativeLayout)findViewById(R.id.dialog_confirm));
        this.hintView = ((TextView)findViewById(R.id.dialog_hint));
        this.buttonText = ((TextView)findViewById(R.id.dialog_confirm_text));
        this.rootLayout.setOnClickListener(new MessageDismissListener(this));
    }

    public final void setConfirmListener(View.OnClickListener listener)
    {
        // The dialog does not dismiss on confirm; the listener must call dismiss if the dialog
        // should close.
        this.confirmLayout.setOnClickListener(listener);
    }

    public final void setContent(String text)
    {
        // The view is looked up on each call, and contentView keeps the last one found.
        this.contentView = ((TextView)findViewById(R.id.dialog_content));
        this.contentView.setText(text);
    }

    /**
     * This takes a String, so it overloads Dialog.setTitle rather than overriding it: an argument
     * whose static type is CharSequence goes to Dialog's version instead.
     */
    public final void setTitle(String text)
    {
        this.titleView = ((TextView)findViewById(R.id.dialog_title));
        this.titleView.setText(text);
    }
}
