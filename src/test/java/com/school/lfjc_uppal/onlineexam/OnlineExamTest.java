/*
 * Robolectric tests of the online exam screens: the scheduled list, taking and timing an exam,
 * submission, results, the key paper, the question picker and empty lists. Each test logs in as
 * 9000000004 and reaches the screens through Home's exam tile. Cases that need other server data
 * change the "online_exams" key in SchoolServer for one step and then put it back. Rows and pages
 * are found by polling, because replies reach the main looper from network threads.
 */
package com.school.lfjc_uppal.onlineexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.slider.Slider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellalia.school.R;
import com.pellalia.school.databinding.ExamCompletedItemBinding;
import com.pellalia.school.databinding.ExamItemBinding;
import com.pellalia.school.databinding.KeyPaperItemBinding;
import com.pellalia.school.databinding.QuestionItemBinding;
import com.pellalia.school.testing.AppTest;
import com.pellalia.school.util.loginuserdata.LoginUserPreference;
import com.school.lfjc_uppal.onlineexam.view.CompletedExamsListActivity;
import com.school.lfjc_uppal.onlineexam.view.ExamActivity;
import com.school.lfjc_uppal.onlineexam.view.OnlineExamsActivity;
import com.school.lfjc_uppal.onlineexam.view.QuestionsActivity;
import com.school.lfjc_uppal.onlineexam.view.ResultsKeyActivity;
import com.school.lfjc_uppal.onlineexam.view.ScheduledExamsListActivity;
import com.school.lfjc_uppal.onlineexam.view.adapter.CompletedExamsListingAdapter;
import com.school.lfjc_uppal.onlineexam.view.adapter.ExamsListingAdapter;
import com.school.lfjc_uppal.onlineexam.view.adapter.KeyPaperAdapter;
import com.school.lfjc_uppal.onlineexam.view.adapter.QuestionsAdapter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Consumer;
import java.util.function.Function;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import school.server.SchoolServer;

/**
 * A 1200dp-tall screen lets every row and tile be laid out. findViewHolderForAdapterPosition
 * returns null for rows that were not laid out, and tile and keyRow would then fail.
 */
@Config(qualifiers = "h1200dp")
public class OnlineExamTest extends AppTest {

    @Test
    public void scheduledExamsListTheSectionsExamsAndStartOnlyAnActiveOne() throws Exception {
        ScheduledExamsListActivity list = open(R.id.scheduledExams, ScheduledExamsListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rvExamLists);
        // Of the account's exams, three are listed for its section.
        waitFor("three exams", () -> rv.getAdapter().getItemCount() == 3);
        ExamItemBinding fractions = examRow(rv, "Fractions Test"), grammar = examRow(rv, "Grammar Quiz");
        assertEquals("Maths", fractions.subjectName.getText().toString());
        // 3 questions worth 6 marks in all, with a 20 minute limit, which ExamActivity later
        // receives as examTime.
        assertEquals("3", fractions.tvQuestions.getText().toString());
        assertEquals("20 min", fractions.tvTime.getText().toString());
        assertEquals("6", fractions.tvMarks.getText().toString());
        assertTrue(fractions.buttonTakeExam.isEnabled());
        // Grammar Quiz is listed but not yet startable, so its button is disabled.
        assertTrue(!grammar.buttonTakeExam.isEnabled());

        // A disabled button opens no dialog, so the latest dialog must stay the same object.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(grammar.buttonTakeExam);
        assertSame(before, ShadowDialog.getLatestDialog());
        tap(fractions.buttonTakeExam);
        assertEquals(list.getString(R.string.are_sure_want_to_start_exam), message(ShadowDialog.getLatestDialog()));
        // Cancelling the confirmation must start no ExamActivity; assertNotStarted also drains the
        // started intents.
        tap(button(DialogInterface.BUTTON_NEGATIVE));
        assertNotStarted(list, ExamActivity.class);

        // With start_date_in_min set to -1 on exam 502, a refresh enables its button. editExam
        // restores the data once the step has run.
        editExam("502", x -> x.addProperty("start_date_in_min", -1), () -> {
            refresh(list);
            waitFor("the refreshed list", () -> examRow(rv, "Grammar Quiz").buttonTakeExam.isEnabled());
        });
        // Keeps the old button so it can be tapped after its exam has left the list.
        View gone = examRow(rv, "Grammar Quiz").buttonTakeExam;
        // Exam 502 moved to section "12" is dropped from this user's list, which leaves 2 rows.
        editExam("502", x -> x.addProperty("section_id", "12"), () -> {
            refresh(list);
            waitFor("the list without it", () -> rv.getAdapter().getItemCount() == 2);
        });
        // The stale button from the removed row opens nothing.
        before = ShadowDialog.getLatestDialog();
        tap(gone);
        assertSame(before, ShadowDialog.getLatestDialog());

        tap(examRow(rv, "Fractions Test").buttonTakeExam);
        tap(button(DialogInterface.BUTTON_POSITIVE));
        // peek leaves the intent queued, so next() on the last line can still check and open it.
        Intent started = shadowOf(list).peekNextStartedActivity();
        assertEquals("501", started.getStringExtra("examId"));
        assertEquals(20, started.getIntExtra("examTime", 0));
        next(list, ExamActivity.class);
    }

    @Test
    public void takingAnExamAnswersEachKindSubmitsAndShowsTheResult() {
        // Fractions Test has three pages: two with options and one with a text input.
        ExamActivity exam = startExam("Fractions Test").get();
        assertEquals("1/3", text(exam, R.id.questionsPage));
        // Sixty seconds of looper time off a 20:00 limit gives 00:19:00. The lower bound leaves up
        // to two seconds for real time that passes, and the fixed HH:MM:SS form lets string order
        // match time order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        String left = text(exam, R.id.txtTime);
        assertTrue(left, left.compareTo("00:18:58") >= 0 && left.compareTo("00:19:00") <= 0);

        // Option 3 of question 5011 is stored as "3/4".
        tap(page(exam, 0).findViewById(R.id.opt3Layout));
        tap(exam.findViewById(R.id.btnNext));
        // The second question shows a passage and only two options, and its stored answer is
        // "False".
        View second = page(exam, 1);
        assertEquals("2/3", text(exam, R.id.questionsPage));
        assertEquals("Two fractions are equal when they name the same part of a whole.",
                text(second, R.id.txtPassage));
        assertEquals(View.GONE, second.findViewById(R.id.opt3Layout).getVisibility());
        tap(second.findViewById(R.id.opt2Layout));
        tap(exam.findViewById(R.id.btnNext));
        ((EditText) page(exam, 2).findViewById(R.id.etInputAnswer)).setText(" 1/4");
        // Opens the in-exam question list, which ticks each question that has an answer.
        tap(exam.findViewById(R.id.rlSelectQuestions));
        settle(300);
        for (int i = 0; i < 3; i++) assertEquals(View.VISIBLE, tile(exam.findViewById(R.id.rvQuestions), i).questionTick.getVisibility());

        // Submit asks for confirmation before sending, and the reply's dialog gives the score.
        shadowOf(exam).clickMenuItem(R.id.action_submit);
        tap(button(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Exam submitted. You scored 4 out of 6.", message(waitForNewDialog(exam)));
        // user_id 104 belongs to 9000000004. Answers are keyed by question id, and the leading
        // space typed in " 1/4" does not reach the stored answer.
        JsonObject stored = last("online_exam_submissions");
        assertEquals("104", stored.get("user_id").getAsString());
        assertEquals("{\"5011\":\"3/4\",\"5012\":\"False\",\"5013\":\"1/4\"}", stored.get("answers").toString());

        // OK on the score dialog opens the result screen and finishes the exam.
        tap(button(DialogInterface.BUTTON_POSITIVE));
        ResultsKeyActivity result = next(exam, ResultsKeyActivity.class);
        assertTrue(exam.isFinishing());
        waitFor("the result", () -> "4/6".equals(text(result, R.id.txtResult)));
        // 4/6 = 66.666…, which is shown to one decimal as 66.7%.
        assertEquals("66.7%", text(result, R.id.txtPercentage));
        assertEquals(result.getString(R.string.can_be_improved), text(result, R.id.txtRemarks));
        assertEquals("3/3", text(result, R.id.tvAttempted));
        assertEquals("4/6", text(result, R.id.tvCorrectAnswers));
        // The attempted slider shows 3/3 = 1 and the correct slider shows 4/6 ≈ 0.667.
        assertEquals(1f, ((Slider) result.findViewById(R.id.attemptedSlider)).getValue(), 0.001f);
        assertEquals(4f / 6, ((Slider) result.findViewById(R.id.correctAnsSlider)).getValue(), 0.001f);
        assertEquals(result.getString(R.string.result), result.getSupportActionBar().getTitle());
    }

    @Test
    public void examSubmittedAtTimeOutClosesWhenCorrectedLater() {
        // Plants Quiz allows less than five minutes, so idling the looper five minutes runs it
        // past its end.
        ExamActivity exam = startExam("Plants Quiz").get();
        tap(page(exam, 0).findViewById(R.id.opt2Layout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals("Your answers are submitted. The result will be published after correction.",
                message(waitForNewDialog(exam)));
        // The unanswered question 5032 is sent as an empty string rather than left out.
        assertEquals("{\"5031\":\"Leaves\",\"5032\":\"\"}", last("online_exam_submissions").get("answers").toString());
        tap(button(DialogInterface.BUTTON_POSITIVE));
        // This message has no score, so OK closes the exam without opening ResultsKeyActivity.
        assertTrue(exam.isFinishing());
        assertNotStarted(exam, ResultsKeyActivity.class);
    }

    /**
     * The exam keeps its end time (on the wall clock) when recreated, its one clock stops with it, and it is submitted
     * when back after the end.
     */
    @Test
    public void theEndTimeOutlastsARecreatedScreenAndAPassedOneSubmits() throws Exception {
        // The two seconds of real sleep move the wall clock that the saved end time is measured
        // against.
        ActivityController<ExamActivity> exam = startExam("Plants Quiz");
        Thread.sleep(2000);
        // traffic()[1] counts answered requests and traffic()[0] counts begun ones. The recreated
        // screen reloads its questions, and the wait below ends once a new request is answered
        // with none still open.
        int answered = SchoolServer.traffic()[1];
        exam.recreate();
        waitFor("the questions again", () -> SchoolServer.traffic()[1] > answered && SchoolServer.traffic()[0] == SchoolServer.traffic()[1]);
        settle(300);
        String left = text(exam.get(), R.id.txtTime);
        // A timer restarted from its full time would read 00:05:00. The upper bound 00:04:58
        // proves that at least the slept time counted.
        assertTrue(left, left.compareTo("00:03:00") >= 0 && left.compareTo("00:04:58") <= 0);

        // Once the screen is stopped, ten seconds of looper time must not change the shown time.
        exam.pause().stop();
        left = text(exam.get(), R.id.txtTime);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(left, text(exam.get(), R.id.txtTime));
        // Rewrites the saved timer with its last value set to a wall-clock time one second ago, so
        // the exam is already over when it resumes.
        LoginUserPreference time = LoginUserPreference.getInstance(exam.get());
        time.setTimerValues(time.getStartTime(), time.getTimeLeft(), true, System.currentTimeMillis() - 1000);
        // Resuming after the end submits at once and shows the same message as a timeout.
        exam.start().resume();
        assertEquals("Your answers are submitted. The result will be published after correction.",
                message(waitForNewDialog(exam.get())));
    }

    @Test
    public void completedExamsShowMarksAndOpenTheKeyPaper() {
        // These three completed exams come from the seed submissions of user 104.
        CompletedExamsListActivity list = open(R.id.completedExams, CompletedExamsListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rvExamLists);
        ExamCompletedItemBinding shapes = completedRow(rv, "Shapes Test"), spelling = completedRow(rv, "Spelling Test"),
                weather = completedRow(rv, "Weather Test");
        assertEquals("4/6", shapes.tvMarks.getText().toString());
        // Percentages keep one decimal only when they are not whole: 4/6 gives 66.7%, 1/2 gives
        // 50% and 9/15 gives 60%.
        assertEquals("66.7%", shapes.tvPercentage.getText().toString());
        assertEquals("1/2", spelling.tvMarks.getText().toString());
        assertEquals("50%", spelling.tvPercentage.getText().toString());
        assertEquals("9/15", weather.tvMarks.getText().toString());
        assertEquals("60%", weather.tvPercentage.getText().toString());
        assertTrue(spelling.scheduledDate.getText().toString().startsWith("Attempted on: "));

        // The key paper reuses ResultsKeyActivity with its key layout shown and a different title.
        tap(shapes.buttonKeyPaper);
        ResultsKeyActivity key = next(list, ResultsKeyActivity.class);
        RecyclerView answers = key.findViewById(R.id.rvKeyAnswers);
        waitFor("the key paper", () -> answers.getAdapter() != null && answers.getAdapter().getItemCount() == 3);
        settle(300);
        assertEquals(key.getString(R.string.exam_key_paper), key.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, key.findViewById(R.id.keyPaperLayout).getVisibility());
        assertEquals("4/6", text(key, R.id.txtResult));
        // Rows follow question order. A tick marks the correct option, and a text-input row shows
        // the student's answer beside the correct one.
        KeyPaperItemBinding hexagon = keyRow(answers, 0), square = keyRow(answers, 1), triangle = keyRow(answers, 2);
        assertEquals("6", hexagon.txtOption3.getText().toString());
        assertEquals(View.VISIBLE, hexagon.tick3.getVisibility());
        assertEquals(View.INVISIBLE, square.tick1.getVisibility());
        assertEquals(View.VISIBLE, square.tick2.getVisibility());
        assertEquals("Triangle", triangle.studentAnswer.getText().toString());
        assertEquals("Triangle", triangle.correctAnswer.getText().toString());

        // The list screen stays usable after the first key paper, so it can start a second one.
        tap(weather.buttonKeyPaper);
        ResultsKeyActivity nineOfFifteen = next(list, ResultsKeyActivity.class);
        waitFor("the 9 of 15 result", () -> "9/15".equals(text(nineOfFifteen, R.id.txtResult)));
        assertEquals("60%", text(nineOfFifteen, R.id.txtPercentage));
    }

    @Test
    public void questionListJumpsToTheChosenQuestion() {
        ExamActivity exam = startExam("Fractions Test").get();
        // Answers question 1 so that its tile is ticked in the picker.
        tap(page(exam, 0).findViewById(R.id.opt1Layout));
        tap(exam.findViewById(R.id.questionsPage));
        // The page counter opens QuestionsActivity for a result with request code 12. It is built
        // from that intent, as the system would build it.
        ShadowActivity.IntentForResult request = shadowOf(exam).getNextStartedActivityForResult();
        assertEquals(12, request.requestCode);
        QuestionsActivity questions = Robolectric.buildActivity(QuestionsActivity.class, request.intent).setup().get();
        RecyclerView rv = questions.findViewById(R.id.rvQuestions);
        settle(300);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("Q3", tile(rv, 2).questionTitle.getText().toString());
        assertEquals(View.VISIBLE, tile(rv, 0).questionTick.getVisibility());
        assertEquals(View.INVISIBLE, tile(rv, 1).questionTick.getVisibility());

        // Choosing a tile finishes the picker with RESULT_OK, and the result intent carries the
        // chosen question.
        tap(tile(rv, 2).questionItem);
        assertTrue(questions.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(questions).getResultCode());
        // Hands the picker's result back to the exam, which moves its ViewPager2 to index 2, shown
        // as 3/3.
        shadowOf(exam).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(questions).getResultIntent());
        settle(500);
        assertEquals(2, ((androidx.viewpager2.widget.ViewPager2) exam.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("3/3", text(exam, R.id.questionsPage));
    }

    @Test
    public void aFailedSubmissionShowsItsMessageAndCanBeSentAgain() throws Exception {
        ExamActivity exam = startExam("Fractions Test").get();
        // Only question 1 is answered, which gives 2 of 6 once the submission is accepted.
        tap(page(exam, 0).findViewById(R.id.opt3Layout));
        // Counts stored submissions so the refused attempt can be shown to add none.
        int stored = records("online_exam_submissions").size();
        // With exam 501 moved to section "12", the server refuses the submission, and its message
        // appears in a snackbar.
        editExam("501", x -> x.addProperty("section_id", "12"), () -> {
            shadowOf(exam).clickMenuItem(R.id.action_submit);
            tap(button(DialogInterface.BUTTON_POSITIVE));
            waitFor("the failure message", () -> "This exam is not for your section".equals(snack(exam)));
        });
        assertEquals(stored, records("online_exam_submissions").size());
        // The data has been restored by now, so the same answers can be submitted again and are
        // accepted.
        shadowOf(exam).clickMenuItem(R.id.action_submit);
        tap(button(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Exam submitted. You scored 2 out of 6.", message(waitForNewDialog(exam)));
    }

    @Test
    public void emptyListsShowTheNoExamsView() {
        // An empty "online_exams" key leaves both lists with nothing to show. The reset before
        // each test brings the seed data back.
        SchoolServer.data("online_exams", "[]");
        OnlineExamsActivity menu = open(login("9000000004"), 1, R.id.examresults, OnlineExamsActivity.class);
        tap(menu.findViewById(R.id.scheduledExams));
        ScheduledExamsListActivity scheduled = next(menu, ScheduledExamsListActivity.class);
        waitFor("no scheduled exams", () -> scheduled.findViewById(R.id.noExamsLayout).getVisibility() == View.VISIBLE);
        // The menu stays open under the scheduled list, so its other tile can still be tapped.
        tap(menu.findViewById(R.id.completedExams));
        CompletedExamsListActivity completed = next(menu, CompletedExamsListActivity.class);
        waitFor("no completed exams", () -> completed.findViewById(R.id.noExamsLayout).getVisibility() == View.VISIBLE);
    }

    // ---- helpers ----

    private interface Step {
        /**
         * Lets a step throw, as refresh does with its reflection.
         */
        void run() throws Exception;
    }

    /** Changes one exam in the stand-in's data for the step, then puts the data back. */
    private static void editExam(String id, Consumer<JsonObject> change, Step step) throws Exception {
        // Keeps the raw JSON so the whole key can be written back unchanged after the step. Every
        // exam with a matching id is changed.
        String saved = SchoolServer.data("online_exams", null);
        JsonArray exams = JsonParser.parseString(saved).getAsJsonArray();
        for (JsonElement x : exams) if (x.getAsJsonObject().get("id").getAsString().equals(id)) change.accept(x.getAsJsonObject());
        SchoolServer.data("online_exams", exams.toString());
        step.run();
        SchoolServer.data("online_exams", saved);
    }

    /**
     * Home's pager page 1 carries the examresults tile, which opens the exams menu. The menu's
     * tile then opens the screen.
     */
    private static <T extends Activity> T open(int tile, Class<T> screen) {
        OnlineExamsActivity menu = open(login("9000000004"), 1, R.id.examresults, OnlineExamsActivity.class);
        tap(menu.findViewById(tile));
        return next(menu, screen);
    }

    /**
     * Returns the controller rather than the activity so that tests can recreate, pause and resume
     * the exam.
     */
    private static ActivityController<ExamActivity> startExam(String name) {
        ScheduledExamsListActivity list = open(R.id.scheduledExams, ScheduledExamsListActivity.class);
        tap(examRow(list.findViewById(R.id.rvExamLists), name).buttonTakeExam);
        tap(button(DialogInterface.BUTTON_POSITIVE));
        // Builds the exam from the intent the confirmation started. A non-empty page counter means
        // the questions have loaded.
        ActivityController<ExamActivity> exam = Robolectric.buildActivity(ExamActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        waitFor("the questions", () -> !text(exam.get(), R.id.questionsPage).isEmpty());
        return exam;
    }

    /** Pulls the list down, as a user refreshes it. */
    private static void refresh(Activity list) throws Exception {
        // A pull-to-refresh gesture calls the listener held in SwipeRefreshLayout's private
        // mListener. Reading that field and calling onRefresh takes the same path.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(list.findViewById(R.id.swipeExamsContainer))).onRefresh();
    }

    /**
     * The binding comes from the adapter's own view holder type.
     */
    private static ExamItemBinding examRow(RecyclerView rv, String name) {
        return (ExamItemBinding) row(rv, name, h -> ((ExamsListingAdapter.ExamViewHolder) h).getBinding());
    }

    private static ExamCompletedItemBinding completedRow(RecyclerView rv, String name) {
        return (ExamCompletedItemBinding) row(rv, name, h -> ((CompletedExamsListingAdapter.ExamViewHolder) h).getBinding());
    }

    /** The binding of the row whose title is name, once the list shows it. */
    private static Object row(RecyclerView rv, String name, Function<RecyclerView.ViewHolder, Object> binding) {
        // The one-element array carries the match out of the lambda. Each poll scans every
        // position again, skips rows that are not laid out, and keeps the last row whose title
        // matches.
        Object[] found = new Object[1];
        waitFor("row " + name, () -> {
            for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
                if (h == null) continue;
                Object b = binding.apply(h);
                // The binding's class decides which examTitle field to read. contentEquals
                // compares name with the CharSequence that getText returns.
                TextView t = b instanceof ExamItemBinding ? ((ExamItemBinding) b).examTitle : ((ExamCompletedItemBinding) b).examTitle;
                if (name.contentEquals(t.getText())) found[0] = b;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Reads the holder directly, so the row must already be laid out.
     */
    private static QuestionItemBinding tile(RecyclerView rv, int i) {
        return ((QuestionsAdapter.QuestionViewHolder) rv.findViewHolderForAdapterPosition(i)).getBinding();
    }

    private static KeyPaperItemBinding keyRow(RecyclerView rv, int i) {
        return ((KeyPaperAdapter.KeyPaperViewHolder) rv.findViewHolderForAdapterPosition(i)).getBinding();
    }

    /** The view of the exam's i-th question page, once the pager made it. */
    private static View page(ExamActivity exam, int i) {
        // ViewPager2's FragmentStateAdapter tags each fragment "f" plus its item id, and here the
        // position is used for i. The page counts as made once its fragment has a view.
        Fragment[] f = new Fragment[1];
        waitFor("question page " + i, () -> (f[0] = exam.getSupportFragmentManager().findFragmentByTag("f" + i)) != null
                && f[0].getView() != null);
        settle(300);
        return f[0].getView();
    }

    /** Checks (and drops) what the app started so far: none of it is the screen. */
    private static void assertNotStarted(Activity from, Class<?> screen) {
        // Drains every started intent. Intents that name no component, such as permission
        // requests, pass the check.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().equals(screen.getName()));
        }
    }

    private static String snack(Activity a) {
        // Material's snackbar text view is present only while a snackbar is showing, so this is
        // null otherwise.
        TextView t = a.findViewById(com.google.android.material.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    private static View button(int which) {
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
    }

    /** The dialog that the reply to the submission opens. */
    private static Dialog waitForNewDialog(Activity a) {
        // The reply comes from a network thread, so the check polls until a dialog other than the
        // one showing before appears and is shown.
        Dialog before = ShadowDialog.getLatestDialog();
        waitFor("the reply's dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        assertNotSame(before, ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog();
    }
}
