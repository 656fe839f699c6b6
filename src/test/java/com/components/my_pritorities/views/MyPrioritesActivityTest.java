package com.components.my_pritorities.views;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.components.my_pritorities.models.Task;
import com.elnenia.network.api_service.AppApiService;
import com.elnenia.network.pojo_classes.TasksPojo;
import com.warpath.simplifive.warpath.AppTest;
import com.warpath.simplifive.warpath.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MyPrioritesActivityTest extends AppTest {

    /**
     * Lays the RecyclerView out at 1080 by 1920 so each adapter position has a bound holder, then
     * collects the row views in adapter order; a position with no holder would throw here.
     */
    private static List<View> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(rv.findViewHolderForAdapterPosition(i).itemView);
        return out;
    }

    private static String text(TextView t) {
        return t.getText().toString();
    }

    /**
     * Takes either backend Task objects or row views and gives one list of titles, so screen and
     * backend are compared the same way.
     */
    private static List<String> titles(List<?> items) {
        List<String> out = new ArrayList<>();
        for (Object o : items) out.add(o instanceof Task ? ((Task) o).getTitle() : text(((View) o).findViewById(R.id.txtTitle)));
        return out;
    }

    /** Waits until the activity's list shows these titles. */
    private static RecyclerView shows(Activity a, int list, String... titles) throws Exception {
        // If waitFor gives up with an AssertionError, the comparison is repeated through
        // assertEquals so the failure shows both title lists; passing no titles waits for an empty
        // list.
        try {
            waitFor(() -> titles(rows(a.findViewById(list))).equals(Arrays.asList(titles)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(titles), titles(rows(a.findViewById(list))));
        }
        return a.findViewById(list);
    }

    private static View row(RecyclerView rv, String title) {
        // Picks the first row with that title; a title not shown gives index -1 and get throws.
        return rows(rv).get(titles(rows(rv)).indexOf(title));
    }

    private static void tick(Activity a, int list, String title) {
        row(a.findViewById(list), title).findViewById(R.id.checkboxDone).performClick();
    }

    private static boolean ticked(Activity a, int list, String title) {
        return ((CheckBox) row(a.findViewById(list), title).findViewById(R.id.checkboxDone)).isChecked();
    }

    /** Waits for the reply to the request that showed the latest dialog, a refusal here. */
    private static void refused() throws Exception {
        // Takes the latest dialog as the one raised for the request just sent and waits until it
        // is no longer showing.
        Dialog pd = ShadowDialog.getLatestDialog();
        waitFor(() -> !pd.isShowing());
    }

    @Test
    public void todoAddAndTickThenDoneUndoAndRecordValues() throws Exception {
        // The id of the logged-in user is kept for the direct backend reads at the end.
        int me = login("alice").getId();
        Activity a = Robolectric.buildActivity(MyPrioritesActivity.class).setup().get();
        waitFor(() -> text(a.findViewById(R.id.radioTodo)).equals("Todo (3)"));
        assertEquals("Done (3)", text(a.findViewById(R.id.radioDone)));
        shows(a, R.id.rvMyTasks, "Review the weekly roster", "Sign off the fuel report");
        shows(a, R.id.rvRoutineTasks, "Site walk");

        EditText newTask = a.findViewById(R.id.editTextNewTask);
        // Submitting with the field empty sends a request that is refused, and the list stays as
        // it was.
        newTask.onEditorAction(EditorInfo.IME_ACTION_DONE);
        refused();
        shows(a, R.id.rvMyTasks, "Review the weekly roster", "Sign off the fuel report");
        newTask.setText("Call the bank");
        newTask.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A successful add clears the field and appends the task at the end of the list.
        assertEquals("", newTask.getText().toString());
        shows(a, R.id.rvMyTasks, "Review the weekly roster", "Sign off the fuel report", "Call the bank");
        tick(a, R.id.rvMyTasks, "Review the weekly roster");
        shows(a, R.id.rvMyTasks, "Sign off the fuel report", "Call the bank");
        assertFalse(ticked(a, R.id.rvMyTasks, "Sign off the fuel report"));
        tick(a, R.id.rvRoutineTasks, "Site walk");
        // An empty title list: the routine list must become empty.
        shows(a, R.id.rvRoutineTasks);

        Activity b = Robolectric.buildActivity(MyPrioritesActivity.class).setup().get();
        waitFor(() -> text(b.findViewById(R.id.radioTodo)).equals("Todo (2)"));
        assertEquals("Done (5)", text(b.findViewById(R.id.radioDone)));
        b.findViewById(R.id.radioDone).performClick();
        shows(b, R.id.rvMyTasks, "Review the weekly roster", "Prepare board slides");
        // Rows under Done start out checked.
        assertTrue(ticked(b, R.id.rvMyTasks, "Review the weekly roster"));
        RecyclerView routine = shows(b, R.id.rvRoutineTasks, "Site walk", "Customer calls", "Team huddle");
        // Saving a routine row with no value entered is refused, and the row stays.
        row(routine, "Customer calls").findViewById(R.id.fabSave).performClick();
        refused();
        shows(b, R.id.rvRoutineTasks, "Site walk", "Customer calls", "Team huddle");

        tick(b, R.id.rvMyTasks, "Review the weekly roster");
        shows(b, R.id.rvMyTasks, "Prepare board slides");
        assertEquals("57.1%", text(b.findViewById(R.id.txtScore)));

        View walk = row(routine, "Site walk");
        assertEquals(View.GONE, walk.findViewById(R.id.valOkLayout).getVisibility());
        // For this row the time picker opens at 1 and 0; setting 2 and 30 makes the row show 2 Hr
        // 30 Min.
        walk.findViewById(R.id.txtTime).performClick();
        DialogTimePicker picker = (DialogTimePicker) ShadowDialog.getLatestDialog();
        assertEquals(1, ((NumberPicker) picker.findViewById(R.id.numberPickerWhole)).getValue());
        assertEquals(0, ((NumberPicker) picker.findViewById(R.id.numberPickerFraction)).getValue());
        ((NumberPicker) picker.findViewById(R.id.numberPickerWhole)).setValue(2);
        ((NumberPicker) picker.findViewById(R.id.numberPickerFraction)).setValue(30);
        picker.findViewById(R.id.btnOk).performClick();
        assertEquals("2 Hr 30 Min", text(walk.findViewById(R.id.txtTime)));
        ((EditText) walk.findViewById(R.id.txtUnitValue)).setText("5");
        // After a save with a value, the row shows the value layout with the unit label before the
        // number.
        walk.findViewById(R.id.fabSave).performClick();
        waitFor(() -> row(routine, "Site walk").findViewById(R.id.valOkLayout).getVisibility() == View.VISIBLE);
        assertEquals("km 5", text(row(routine, "Site walk").findViewById(R.id.txtUnitVal)));
        assertEquals("2 Hr 30 Min", text(row(routine, "Site walk").findViewById(R.id.txtTimeSpend)));

        // Unticking a routine task under Done removes it from the routine list as well.
        tick(b, R.id.rvRoutineTasks, "Customer calls");
        shows(b, R.id.rvRoutineTasks, "Site walk", "Team huddle");

        // Both lists are read straight from the backend for this user: the saved row keeps value
        // 5, hours 2 and minutes 30 as strings, and the unticked routine task has no value.
        TasksPojo done = AppApiService.get().getDoneTasks(me).execute().body(), todo = AppApiService.get().getTodoTasks(me).execute().body();
        assertEquals(Arrays.asList("Prepare board slides"), titles(done.getMytasks()));
        Task walked = done.getRoutinetasks().get(0);
        assertEquals(Arrays.asList("Site walk", "5", "2", "30"), Arrays.asList(walked.getTitle(), walked.getValue(), walked.getHrs(), walked.getMin()));
        assertEquals(Arrays.asList("Review the weekly roster", "Sign off the fuel report", "Call the bank"), titles(todo.getMytasks()));
        assertEquals(Arrays.asList("Customer calls"), titles(todo.getRoutinetasks()));
        assertNull(todo.getRoutinetasks().get(0).getValue());
    }

    @Test
    public void failedRequestsSaySoAndKeepTheTasks() throws Exception {
        login("alice");
        // Set before the screen opens, so both of its initial requests fail.
        backend.failWith(500);
        final int shown = ShadowToast.shownToastCount();
        MyPrioritesActivity a = Robolectric.buildActivity(MyPrioritesActivity.class).setup().get();
        waitFor(() -> ShadowToast.shownToastCount() == shown + 2); // the counts and the todo list
        assertEquals(a.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        // The progress dialog pd is closed once the failures have arrived.
        assertFalse(a.pd.isShowing());
        a.findViewById(R.id.radioDone).performClick();
        // Switching to Done makes one more request and so one more failure toast.
        waitFor(() -> ShadowToast.shownToastCount() == shown + 3);

        // With the failure cleared, the new screen is kept through its controller so its lifecycle
        // can be ended at the end of the test.
        backend.failWith(0);
        ActivityController<MyPrioritesActivity> controller = Robolectric.buildActivity(MyPrioritesActivity.class).setup();
        MyPrioritesActivity b = controller.get();
        shows(b, R.id.rvRoutineTasks, "Site walk");
        tick(b, R.id.rvRoutineTasks, "Site walk");
        shows(b, R.id.rvRoutineTasks);
        b.findViewById(R.id.radioDone).performClick();
        shows(b, R.id.rvMyTasks, "Prepare board slides");
        RecyclerView routine = shows(b, R.id.rvRoutineTasks, "Site walk", "Customer calls", "Team huddle");
        // The Done fragment is kept so its progress dialog can be checked after later steps.
        FragmentDoneTask done = (FragmentDoneTask) b.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
        backend.failWith(-1);
        // Unticking under this failure setting is refused: the checkbox stays checked and the
        // request_failed toast appears.
        tick(b, R.id.rvMyTasks, "Prepare board slides");
        refused();
        assertEquals(b.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(ticked(b, R.id.rvMyTasks, "Prepare board slides"));

        // A row reused for another task sends no request for the old one and shows none of the value typed before.
        backend.failWith(0);
        tick(b, R.id.rvRoutineTasks, "Customer calls");
        shows(b, R.id.rvRoutineTasks, "Site walk", "Team huddle");
        // After the row is rebound to another task, the fragment's progress dialog is not left
        // showing.
        assertFalse(done.pd.isShowing());
        ((EditText) row(routine, "Site walk").findViewById(R.id.txtUnitValue)).setText("7");
        tick(b, R.id.rvRoutineTasks, "Site walk");
        shows(b, R.id.rvRoutineTasks, "Team huddle");
        // The value 7 went into the Site walk row; after that task is ticked away, the row now
        // showing Team huddle must have an empty unit field.
        assertEquals("", text(row(routine, "Team huddle").findViewById(R.id.txtUnitValue)));

        // The time picker leaves the tab's dialog up under it; leaving the screen closes that dialog.
        row(routine, "Team huddle").findViewById(R.id.txtTime).performClick();
        // pause, stop and destroy run in lifecycle order while the time picker is still open over
        // the tab's dialog.
        controller.pause().stop().destroy();
        assertFalse(done.pd.isShowing());
    }
}
