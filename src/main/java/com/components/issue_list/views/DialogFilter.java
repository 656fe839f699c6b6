/*
 * Shows the issue filter choices: radio buttons for all, open or done, and a checkbox for mine.
 * onCreate copies the given filter into the controls. OK builds a fresh IssueFilter from the
 * controls, dismisses the dialog and calls onSelected; Cancel dismisses it and calls onCancel.
 * setCancelable(false) stops back and outside touches from closing it, so the two buttons are the
 * ways out.
 */
package com.components.issue_list.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.components.issue_list.models.IssueFilter;
import com.warpath.simplifive.warpath.R;

/**
 * Lets the user pick the issue status and whether to see only the issues assigned to them. OK
 * hands a new IssueFilter to onSelected; the one passed in is left as it was.
 */
public class DialogFilter extends Dialog {

    interface OnDialog {
        void onSelected(IssueFilter issueFilter);

        void onCancel();
    }

    private OnDialog onDialog;
    private IssueFilter issueFilter;

    public DialogFilter(Activity activity, IssueFilter issueFilter, OnDialog onDialog) {
        super(activity);
        this.issueFilter = issueFilter;
        this.onDialog = onDialog;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_filter);
        // Full width and content height; the transparent background removes the window's default
        // frame, so only the layout is drawn.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final RadioGroup rgStatus = findViewById(R.id.rgStatus);
        final CheckBox checkMine = findViewById(R.id.checkMine);
        Button btnCancel = findViewById(R.id.btnCancel);
        Button btnOk = findViewById(R.id.btnOk);

        // Any status other than "open" or "done", null included, checks All; calling equals on the
        // literal lets a null status fall through without an exception.
        if ("open".equals(issueFilter.getStatus())) rgStatus.check(R.id.radioOpen);
        else if ("done".equals(issueFilter.getStatus())) rgStatus.check(R.id.radioDone);
        else rgStatus.check(R.id.radioAll);
        // Only 1 ticks the box; any other value leaves it clear.
        checkMine.setChecked(issueFilter.getMine() == 1);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IssueFilter filter = new IssueFilter();
                // With no button checked the id is -1, and the default branch gives "all".
                switch (rgStatus.getCheckedRadioButtonId()) {
                    case R.id.radioOpen:
                        filter.setStatus("open");
                        break;
                    case R.id.radioDone:
                        filter.setStatus("done");
                        break;
                    default:
                        filter.setStatus("all");
                        break;
                }
                filter.setMine(checkMine.isChecked() ? 1 : 0);
                // Dismissed before the callback runs, so the caller can open another dialog or
                // screen with this one already gone.
                dismiss();
                onDialog.onSelected(filter);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onDialog.onCancel();
            }
        });
    }
}
