/*
 * Tests the department picker. One list shows parent departments and the other shows the children
 * of the selected parent. Clicking a child hands it back as the result. Typing filters the parent
 * list, and a typed name can be submitted through the toolbar's first right-hand view. Submitting
 * before any departments have loaded shows a toast and keeps the screen open.
 */
package com.valletia.professor.shared;

import static com.valletia.professor.TestSupport.answered;
import static com.valletia.professor.TestSupport.toast;
import static com.valletia.professor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.valletia.common.widget.actionbar.AsToolbar;
import com.valletia.professor.R;
import com.valletia.professor.shared.bean.Department;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChooseRoomActivityTest {

    private ChooseRoomActivity activity;
    private ListView parents;
    private ListView children;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // setUp starts the stub server, so the screen's department request is answered.
        activity = Robolectric.buildActivity(ChooseRoomActivity.class).setup().get();
        parents = activity.findViewById(R.id.shared_choose_room_familyList);
        children = activity.findViewById(R.id.shared_choose_room_roomList);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first load gives 6 parents and the 4 children of the parent shown first.
                return parents.getCount() == 6 && children.getCount() == 4;
            }
        });
    }

    private Department row(ListView list, int position) {
        return (Department) list.getItemAtPosition(position);
    }

    @Test
    public void pickedChildDepartmentIsHandedBack() throws Exception {
        // Clicking parent 1 loads its 3 children.
        parents.performItemClick(null, 1, 0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return children.getCount() == 3;
            }
        });
        assertEquals("普外科", row(children, 0).getName());
        children.performItemClick(null, 1, 0);

        Department picked = ChooseRoomActivity.getDepartmentFromIntent(shadowOf(activity).getResultIntent());
        assertEquals("骨科", picked.getName());
        // The department id is a Long, so the expected value is boxed the same way.
        assertEquals(Long.valueOf(202), picked.getDepartmentId());
    }

    @Test
    public void typingFiltersParentsAndATypedNameCanBeSubmitted() throws Exception {
        ((EditText) activity.findViewById(R.id.etChoose)).setText("外");
        // Filtering happens at once in setText, so the counts are checked without waiting.
        assertEquals(1, parents.getCount());
        assertEquals("外科", row(parents, 0).getName());
        ((EditText) activity.findViewById(R.id.etChoose)).setText("不存在");
        assertEquals(0, parents.getCount());
        // When no parent matches, the child list is emptied too.
        assertEquals(0, children.getCount());

        ((EditText) activity.findViewById(R.id.etChoose)).setText("疼痛科");
        AsToolbar toolbar = activity.getToolbar();
        // The first child of the toolbar's right-hand container is the submit button.
        toolbar.getToolbarRightLin().getChildAt(0).performClick();
        Department typed = ChooseRoomActivity.getDepartmentFromIntent(shadowOf(activity).getResultIntent());
        assertEquals("疼痛科", typed.getName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTypedNameWithNoDepartmentsLoadedKeepsTheScreen() throws Exception {
        // A second screen, tapped before its own list has come.
        ChooseRoomActivity early = Robolectric.buildActivity(ChooseRoomActivity.class).create().get();
        ((EditText) early.findViewById(R.id.etChoose)).setText("疼痛科");
        early.getToolbar().getToolbarRightLin().getChildAt(0).performClick();
        assertEquals("暂无科室，请稍后再试", toast());
        // Unlike a normal submit, the screen is not finished.
        assertFalse(early.isFinishing());
        // Lets the early screen's pending request be answered before the test ends.
        answered();
    }
}
