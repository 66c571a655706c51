/*
 * Opens an input dialog for one answer record; confirming it hands the dialog and that record to
 * SubmitReplyListener, which sends the text.
 */
package org.galnorix.baby;

import android.view.View;

import java.util.Map;

import org.galnorix.widget.InputDialog;

/**
 * 追问、回复按钮点击监听
 * 
 */
final class ReplyClickListener implements View.OnClickListener {
	final AnswerListAdapter adapter;
	private final Map item;
	
	ReplyClickListener(AnswerListAdapter parent, Map item) {
		this.adapter = parent;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		// A new dialog is built on each click, so no earlier text carries over.
		final InputDialog inputDialog = new InputDialog(adapter.activity.context);
		
		inputDialog.setConfirmListener(new SubmitReplyListener(this, inputDialog, item));
		
		inputDialog.show();
	}
}
