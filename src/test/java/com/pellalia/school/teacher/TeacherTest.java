/*
 * Robolectric tests for the teacher screens: marking attendance, messaging chosen students with
 * attachments, posting homework, listing sent messages, and the errors each screen shows. Each
 * test logs in with the TEACHER number, opens a screen from home, and drives its spinners, dialogs
 * and rows. It then reads what was stored through last, records or SchoolServer.data. Some tests
 * rewrite server tables first, as studentTenAndAnEmptySectionB does for users.
 * MessagesTeacherActivity.selectedStudentList is static and outlives an activity, so the tests
 * that wait on its size clear it before opening the screen.
 */
package com.pellalia.school.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellalia.school.R;
import com.pellalia.school.home.HomeActivity;
import com.pellalia.school.homework.HomeWorkActivity;
import com.pellalia.school.models.MessageApiModel;
import com.pellalia.school.testing.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import school.server.SchoolServer;

public class TeacherTest extends AppTest {
    /**
     * Mobile number each test here logs in with.
     */
    private static final String TEACHER = "9000000002";

    @Test
    public void marksAttendanceForThePickedDate() {
        HomeActivity home = login(TEACHER);
        AttendanceTeacherActivity a = open(home, 0, R.id.attendance, AttendanceTeacherActivity.class);
        Spinner classes = a.findViewById(R.id.spinner_teacher_class);
        // Section A has two students, the class spinner holds two sections, and the subject
        // spinner starts on Maths.
        waitFor("students", () -> rows(a) == 2);
        assertEquals(2, classes.getCount());
        assertEquals("V Class Section B", label(classes, 1));
        assertEquals("Maths", label(a.findViewById(R.id.spinner_subject), 0));
        assertEquals("Total Students : 2", text(a, R.id.txt_total_count));

        // For 2024-06-08 marks are already stored, so row 0 reads absent and row 1 present; status
        // texts carry a space on each side.
        pickDate(a.findViewById(R.id.txt_date), 2024, 6, 8);
        assertEquals("2024-06-08", text(a, R.id.txt_date));
        waitFor("stored marks", () -> " A ".equals(cell(a, 0, R.id.txt_attendance_status)));
        assertEquals("Ravi Kumar", cell(a, 0, R.id.txt_student_name));
        assertEquals(" P ", cell(a, 1, R.id.txt_attendance_status));

        // On a day with no marks, row 0 reads present, and a tap on row 1 toggles it to absent.
        pickDate(a.findViewById(R.id.txt_date), 2023, 11, 15);
        waitFor("unmarked day", () -> " P ".equals(cell(a, 0, R.id.txt_attendance_status)));
        tap(row(a, 1).findViewById(R.id.root_layout));
        settle(100);
        assertEquals(" A ", cell(a, 1, R.id.txt_attendance_status));
        // The confirm dialog names the section and counts one absent. Confirming stores the date
        // and the ids as strings, here 104 (row 1) absent and 101 (row 0) present.
        tap(a.findViewById(R.id.submit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("V Class Section A", ((TextView) confirm.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("1", ((TextView) confirm.findViewById(R.id.txt_total_absent)).getText().toString());
        tap(confirm.findViewById(R.id.attendance_submit));
        waitFor("submit toast", () -> "Attendance Submitted Successfully..".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = last("attendance_marks");
        assertEquals("2023-11-15", stored.get("attendance_date").getAsString());
        assertEquals("104", stored.get("absenties_user_ids").getAsString());
        assertEquals("101", stored.get("presenties_user_ids").getAsString());

        // A fresh screen for the same date must show the stored marks again: row 1 absent, row 0
        // present.
        a.finish();
        AttendanceTeacherActivity again = open(home, 0, R.id.attendance, AttendanceTeacherActivity.class);
        waitFor("students", () -> rows(again) == 2);
        pickDate(again.findViewById(R.id.txt_date), 2023, 11, 15);
        waitFor("marks shown again", () -> " A ".equals(cell(again, 1, R.id.txt_attendance_status)));
        assertEquals(" P ", cell(again, 0, R.id.txt_attendance_status));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void attendanceKeepsWholeIdsAndFollowsTheSelection() {
        HomeActivity home = login(TEACHER);
        studentTenAndAnEmptySectionB();
        AttendanceTeacherActivity a = open(home, 0, R.id.attendance, AttendanceTeacherActivity.class);
        waitFor("students", () -> rows(a) == 3);
        // Row 0 (user 101) is tapped once, ending absent; row 2 (user 10) is tapped twice, ending
        // present. The present ids must be exactly 104,10, so 10 is kept whole and not confused
        // with 101 or 104, which contain it.
        tap(row(a, 0).findViewById(R.id.root_layout));
        tap(row(a, 2).findViewById(R.id.root_layout));
        tap(row(a, 2).findViewById(R.id.root_layout));
        tap(a.findViewById(R.id.submit));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.attendance_submit));
        waitFor("submit toast", () -> "Attendance Submitted Successfully..".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = last("attendance_marks");
        assertEquals("101", stored.get("absenties_user_ids").getAsString());
        assertEquals("104,10", stored.get("presenties_user_ids").getAsString());

        Spinner classes = a.findViewById(R.id.spinner_teacher_class);
        // Section B has no students: the no-records text shows and the count is 0. Submit opens no
        // dialog, which assertSame checks against the dialog that was latest before the tap.
        classes.setSelection(1);
        waitFor("empty section", () -> a.findViewById(R.id.txt_no_records).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(a));
        assertEquals("Total Students : 0", text(a, R.id.txt_total_count));
        Dialog shown = ShadowDialog.getLatestDialog();
        tap(a.findViewById(R.id.submit));
        assertSame(shown, ShadowDialog.getLatestDialog());

        // With no subjects for the teacher, selecting section A again must toast a retry and leave
        // the subject spinner with nothing selected.
        SchoolServer.data("teacher_subjects", "[]");
        classes.setSelection(0);
        waitFor("no subjects toast", () -> "Please Try Again ...".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((Spinner) a.findViewById(R.id.spinner_subject)).getSelectedItem());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void sendsAMessageWithAPdfToChosenStudents() {
        // Clears the static list so students left from an earlier test cannot count toward the
        // size waited for.
        MessagesTeacherActivity.selectedStudentList.clear();
        MessagesTeacherActivity m = open(login(TEACHER), 0, R.id.fee, MessagesTeacherActivity.class);
        Spinner categories = m.findViewById(R.id.spinner_msg_subjet);
        Spinner templates = m.findViewById(R.id.spinner_message_templates);
        waitFor("lists", () -> categories.getCount() == 6 && templates.getCount() == 3
                && MessagesTeacherActivity.selectedStudentList.size() == 2);
        // Category 4 with template 2 fills the compose box with that template's text.
        categories.setSelection(4);
        templates.setSelection(2);
        settle(300);
        EditText compose = m.findViewById(R.id.composeMsg);
        assertEquals("Unit tests start next Monday; the timetable is on the notice board.", compose.getText().toString());

        // The To chooser lists two students. After the row 0 checkbox is tapped and the chooser
        // submitted, To names only Ravi Kumar, and the message goes to 101 alone.
        tap(m.findViewById(R.id.txtTo));
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView students = chooser.findViewById(R.id.recyclerview_students);
        settle(200);
        assertEquals(2, students.getAdapter().getItemCount());
        tap(students.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox));
        tap(chooser.findViewById(R.id.submit));
        assertEquals("To : Ravi Kumar", text(m, R.id.txtTo));

        // Option 2 attaches a PDF by its content Uri. The stored message takes the category as its
        // name, and its attachments end with the file name.
        attach(m, 2, "content://docs.example/notes.pdf");
        compose.setText("Please bring the signed form tomorrow.");
        tap(m.findViewById(R.id.btnSubmit));
        waitFor("sent toast", () -> "Message Sent Sucessfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = last("messages");
        assertEquals("Concern Message", sent.get("name").getAsString());
        assertEquals("[\"101\"]", sent.get("to_user_ids").toString());
        assertTrue(sent.get("attachments").getAsString().endsWith("notes.pdf"));

        // User 9000000003 then logs in, and the top row of the feed must hold the new text.
        HomeActivity parent = login("9000000003");
        RecyclerView feed = parent.findViewById(R.id.messageList);
        waitFor("feed", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1);
        feed.scrollToPosition(0);
        settle(300);
        assertEquals("Please bring the signed form tomorrow.",
                text(feed.findViewHolderForAdapterPosition(0).itemView, R.id.messageText));
    }

    @Test
    public void messageGoesWithEachFileAndOnlyToTheShownSection() {
        MessagesTeacherActivity.selectedStudentList.clear();
        HomeActivity home = login(TEACHER);
        studentTenAndAnEmptySectionB();
        MessagesTeacherActivity m = open(home, 0, R.id.fee, MessagesTeacherActivity.class);
        Spinner classes = m.findViewById(R.id.spinner_teacher_class);
        // With student 10 added, section A has three students.
        waitFor("students", () -> MessagesTeacherActivity.selectedStudentList.size() == 3);
        int before = records("messages").size();
        classes.setSelection(1, false); // picked once, as a user does: the one-argument form fires twice here
        settle(1000);
        EditText compose = m.findViewById(R.id.composeMsg);
        compose.setText("Bring your atlas.");
        // Section B is empty, so sending is refused by a toast and the typed text is kept.
        tap(m.findViewById(R.id.btnSubmit));
        assertEquals("No students are available..", ShadowToast.getTextOfLatestToast());
        assertEquals("Bring your atlas.", compose.getText().toString());
        cancelCamera(m);

        classes.setSelection(0, false);
        waitFor("students", () -> MessagesTeacherActivity.selectedStudentList.size() == 3);
        // Each of the two PDFs goes out as its own message to the whole section A list (101, 104,
        // 10), so sentFiles must give one entry per file.
        attach(m, 2, "content://docs.example/map.pdf");
        attach(m, 2, "content://docs.example/key.pdf");
        tap(m.findViewById(R.id.btnSubmit));
        waitFor("sent toast", () -> "Message Sent Sucessfully".equals(ShadowToast.getTextOfLatestToast()));
        String sectionA = " to [\"101\",\"104\",\"10\"]";
        assertEquals(Set.of("map.pdf" + sectionA, "key.pdf" + sectionA), sentFiles(2, "Bring your atlas.", "to_user_ids"));
        // After a second the messages table has grown by exactly two and the screen is finishing.
        settle(1000);
        assertEquals(before + 2, records("messages").size());
        assertTrue(m.isFinishing());
    }

    @Test
    public void postsHomeworkForThePickedDateAndTellsOfAFailure() {
        HomeActivity home = login(TEACHER);
        HomeWorkTeacherActivity h = open(home, 0, R.id.homework, HomeWorkTeacherActivity.class);
        waitFor("subjects", () -> ((Spinner) h.findViewById(R.id.spinner_subject)).getCount() == 2);
        // The camera is cancelled first, so no image is attached.
        cancelCamera(h);
        EditText compose = h.findViewById(R.id.composeMsg);
        compose.setText("Learn the poem by heart.");
        // Picking a date must keep the compose text; the stored sent_date is that date as
        // year-month-day.
        pickDate(h.findViewById(R.id.txtDate), 2024, 6, 8);
        assertEquals("Learn the poem by heart.", compose.getText().toString());
        tap(h.findViewById(R.id.btnSubmit));
        waitFor("sent toast", () -> "success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2024-06-08", last("messages").get("sent_date").getAsString());

        HomeWorkTeacherActivity again = open(home, 0, R.id.homework, HomeWorkTeacherActivity.class);
        waitFor("subjects", () -> ((Spinner) again.findViewById(R.id.spinner_subject)).getCount() == 2);
        // With messages made invalid on the server, sending from a second homework screen must end
        // in the retry toast.
        SchoolServer.data("messages", "{}");
        ((EditText) again.findViewById(R.id.composeMsg)).setText("Nobody gets this.");
        tap(again.findViewById(R.id.btnSubmit));
        waitFor("failure toast", () -> "Please Try Again ...".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void postsHomeworkWithAnImageToTheSection() {
        HomeWorkTeacherActivity h = open(login(TEACHER), 0, R.id.homework, HomeWorkTeacherActivity.class);
        Spinner subjects = h.findViewById(R.id.spinner_subject);
        waitFor("subjects", () -> subjects.getCount() == 2);
        // To names the teacher's section, and subject 1 is Science.
        assertEquals("To : V Class Section A", text(h, R.id.txtTo));
        subjects.setSelection(1);
        settle(300);
        // Option 1 attaches an image. The stored message is a Homework Message for Science, sent
        // to section 11, with the image name at the end of its attachments.
        attach(h, 1, "content://media.example/images/chart.png");
        ((EditText) h.findViewById(R.id.composeMsg)).setText("Draw the water cycle chart.");
        tap(h.findViewById(R.id.btnSubmit));
        waitFor("sent toast", () -> "Message Sent Sucessfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject hw = last("messages");
        assertEquals("Homework Message", hw.get("name").getAsString());
        assertEquals("Science", hw.get("subject").getAsString());
        assertEquals("[\"11\"]", hw.get("to_section_ids").toString());
        assertTrue(hw.get("attachments").getAsString().endsWith("chart.png"));

        // The student then sees it as the top homework row.
        HomeWorkActivity list = open(login("9000000004"), 0, R.id.homework, HomeWorkActivity.class);
        RecyclerView rows = list.findViewById(R.id.homeworkList);
        waitFor("homework rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1);
        settle(300);
        assertEquals("Homework Message Science",
                text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.messageType));
    }

    @Test
    public void listsSentMessagesNewestFirst() {
        SentMessagesTeachers s = open(login(TEACHER), 1, R.id.examresults, SentMessagesTeachers.class);
        RecyclerView list = s.findViewById(R.id.homeworkList);
        // Sent messages must list the absence note before the online class notice, and that before
        // the homework, with no staff meeting message among them.
        waitFor("sent rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        int n = list.getAdapter().getItemCount();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // Each row is scrolled into view before its holder is read, since only laid-out rows
            // have one; texts are joined with | so positions can be compared.
            list.scrollToPosition(i);
            settle(100);
            texts.append(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.messageText)).append('|');
        }
        String all = texts.toString();
        int absent = all.indexOf("Ravi Kumar was absent today."), online = all.indexOf("Science class at 11:00"),
                homework = all.indexOf("Exercise 4.2");
        assertTrue(all, absent >= 0 && absent < online && online < homework);
        assertFalse(all, all.contains("Staff meeting"));
        // byDate must report a message as equal to itself.
        MessageApiModel same = new Gson().fromJson("{\"date_added\":\"2024-06-08 09:00:00\"}", MessageApiModel.class);
        assertEquals(0, SentMessagesTeachers.byDate.compare(same, same));
    }

    @Test
    public void teacherScreensShowTheirErrors() {
        MessagesTeacherActivity.selectedStudentList.clear();
        HomeActivity home = login(TEACHER);
        MessagesTeacherActivity m = open(home, 0, R.id.fee, MessagesTeacherActivity.class);
        waitFor("students", () -> MessagesTeacherActivity.selectedStudentList.size() == 2);
        // An empty compose box is refused at once.
        tap(m.findViewById(R.id.btnSubmit));
        assertEquals("Please Enter Home Work Message..", ShadowToast.getTextOfLatestToast());
        int before = records("messages").size();
        // Submitting the chooser untouched leaves To empty. Sending then toasts failure and stores
        // nothing.
        tap(m.findViewById(R.id.txtTo));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        assertEquals("", text(m, R.id.txtTo));
        ((EditText) m.findViewById(R.id.composeMsg)).setText("Nobody gets this.");
        tap(m.findViewById(R.id.btnSubmit));
        waitFor("failure toast", () -> "failure".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, records("messages").size());

        HomeWorkTeacherActivity h = open(home, 0, R.id.homework, HomeWorkTeacherActivity.class);
        // The empty-compose warning on the homework screen leaves the latest dialog showing.
        tap(h.findViewById(R.id.btnSubmit));
        assertEquals("Please Enter Home Work Message..", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // With no class_teachers rows, opening attendance must toast that the teacher has no
        // class.
        SchoolServer.data("class_teachers", "[]");
        open(home, 0, R.id.attendance, AttendanceTeacherActivity.class);
        waitFor("no class toast", () -> "Teacher Does not have class.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A new student 10 in section 11 (after 101 and 104, so ids hold one another), and section 12 left empty. */
    private static void studentTenAndAnEmptySectionB() {
        // User 103 is moved to section 13, leaving section 12 without students as the tests
        // expect.
        JsonArray users = records("users");
        for (JsonElement u : users) {
            if ("103".equals(u.getAsJsonObject().get("user_id").getAsString())) u.getAsJsonObject().addProperty("section_id", "13");
        }
        // Student 10 is appended last, so section 11 lists 101, 104 and 10 in that order; the
        // whole users table is then written back.
        users.add(JsonParser.parseString("{\"user_id\":\"10\",\"id\":\"1010\",\"name\":\"Tara Sen\",\"users_type_id\":\"1\","
                + "\"section_id\":\"11\",\"students_number\":\"ADM10\",\"roll_number\":\"5\",\"photo\":\"\"}"));
        SchoolServer.data("users", users.toString());
    }

    /** Opens the camera from the attach options and cancels it: no attachment shows. */
    private static void cancelCamera(Activity screen) {
        tap(screen.findViewById(R.id.chooseOption));
        // Item 0 of the attach options starts the camera, and its intent is answered with
        // RESULT_CANCELED and no data.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, screen.findViewById(R.id.imageview).getVisibility());
    }

    private static int rows(AttendanceTeacherActivity a) {
        RecyclerView r = a.findViewById(R.id.recyclerview_students);
        // A list with no adapter yet counts as empty, so waits can start before the students load.
        return r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    private static View row(AttendanceTeacherActivity a, int i) {
        RecyclerView.ViewHolder h = ((RecyclerView) a.findViewById(R.id.recyclerview_students)).findViewHolderForAdapterPosition(i);
        // Gives null instead of throwing for a row that is not laid out.
        return h == null ? null : h.itemView;
    }

    private static String cell(AttendanceTeacherActivity a, int i, int id) {
        View row = row(a, i);
        // Gives null when the row is not laid out, so waitFor conditions can compare strings
        // without a null check on the row.
        return row == null ? null : text(row, id);
    }
}
