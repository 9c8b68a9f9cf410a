/*
 * Robolectric tests for the library screen seen by the student: switching between the student's
 * books and all books, reserving a free book, refusing one issued to someone else, and ignoring a
 * second tap on a row being removed. The adapter type tells which list is shown: LibraryAdapter
 * for the student's books and LibraryAllAdapter for all books. Reservations are checked in the
 * library_issues table on the server.
 */
package com.pellalia.school.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pellalia.school.R;
import com.pellalia.school.home.HomeActivity;
import com.pellalia.school.testing.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import school.server.SchoolServer;

public class LibraryTest extends AppTest {
    /**
     * Scrolls to the position and lets the list lay out before fetching the holder, since only
     * laid-out positions have one.
     */
    private static View row(LibraryActivity l, int i) {
        RecyclerView list = l.findViewById(R.id.libraryList);
        list.scrollToPosition(i);
        settle(50);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static LibraryActivity open() {
        HomeActivity home = login("9000000004");
        return open(home, 1, R.id.library, LibraryActivity.class);
    }

    private static void showAll(LibraryActivity l) {
        RecyclerView list = l.findViewById(R.id.libraryList);
        tap(l.findViewById(R.id.allBooks));
        // The adapter type is checked as well as the count, so a my-books adapter that happens to
        // report four rows cannot end the wait.
        waitFor("all books", () -> list.getAdapter() instanceof LibraryAllAdapter && list.getAdapter().getItemCount() == 4);
        settle(100);
    }

    private static int rowOf(LibraryActivity l, String title) {
        // Scans rows from 0 until bookName matches, with no upper bound. A title that is not
        // listed runs past the last row and fails inside row with a null holder.
        for (int i = 0; ; i++) if (text(row(l, i), R.id.bookName).equals(title)) return i;
    }

    @Test
    public void myBooksAllBooksAndReservingOne() {
        LibraryActivity l = open();
        RecyclerView list = l.findViewById(R.id.libraryList);
        // Student 104 starts with two books, the first showing its return date as day, short month
        // and year.
        waitFor("my books", () -> list.getAdapter() instanceof LibraryAdapter && list.getAdapter().getItemCount() == 2);
        settle(100);
        assertEquals("The Jungle Book", text(row(l, 0), R.id.bookName));
        assertEquals("17 Jun 2024", text(row(l, 0), R.id.returnDate));
        assertEquals("Malgudi Days", text(row(l, 1), R.id.bookName));

        showAll(l);
        assertEquals("By: A. P. J. Abdul Kalam", text(row(l, 0), R.id.bookAuthor));
        assertEquals("Publisher: Universities Press, Hyderabad", text(row(l, 0), R.id.publishBy));
        // Reserving Wings of Fire must toast, drop that row from all books (4 rows become 3), and
        // store an issue of book 1 to user 104.
        tap(row(l, rowOf(l, "Wings of Fire")).findViewById(R.id.reserve));
        waitFor("reserved", () -> "Wings of Fire reserved for you".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(SchoolServer.data("library_issues", null).contains("{\"book_id\":\"1\",\"user_id\":\"104\""));

        // Back in my books, the reserved title becomes the third row.
        tap(l.findViewById(R.id.myBooks));
        waitFor("my three books", () -> list.getAdapter() instanceof LibraryAdapter && list.getAdapter().getItemCount() == 3);
        settle(100);
        assertEquals("Wings of Fire", text(row(l, 2), R.id.bookName));
    }

    @Test
    public void aBookOutWithSomeoneElseCannotBeReserved() {
        LibraryActivity l = open();
        showAll(l);
        String before = SchoolServer.data("library_issues", null);
        // Panchatantra, book 4, is out with another user, so the toast refuses it and
        // library_issues stays unchanged, with no issue of book 4 to 104.
        tap(row(l, rowOf(l, "Panchatantra")).findViewById(R.id.reserve));
        waitFor("refused", () -> "Panchatantra is not available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, SchoolServer.data("library_issues", null));
        assertFalse(before.contains("{\"book_id\":\"4\",\"user_id\":\"104\""));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void aTapOnARowBeingRemovedIsIgnored() {
        // The h1200dp qualifier makes the screen tall, so row(l, 3) can return the fourth row.
        LibraryActivity l = open();
        RecyclerView list = l.findViewById(R.id.libraryList);
        showAll(l);
        View last = row(l, 3);
        tap(last.findViewById(R.id.reserve));
        waitFor("the row removed", () -> list.getAdapter().getItemCount() == 3);
        String issues = SchoolServer.data("library_issues", null);
        // The second tap goes to the view kept from before its row was removed; it must add no
        // issue and leave three rows.
        tap(last.findViewById(R.id.reserve));
        settle(200);
        assertEquals(issues, SchoolServer.data("library_issues", null));
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
