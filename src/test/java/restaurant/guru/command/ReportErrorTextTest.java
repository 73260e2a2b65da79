/*
 * Starts a BackendServer with 0 as the port and gives the app the port the server reports. It then
 * runs a CommandSendReport with three empty strings. The listener only records whether the
 * FINISHED state has been seen. The main looper is drained until then, or for at most ten seconds,
 * and the server's refusal must come back from getError as its messages joined by a newline.
 */
package restaurant.guru.command;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import restaurant.guru.server.BackendServer;
import restaurant.guru.util.PortProvider;

@RunWith(RobolectricTestRunner.class)
public class ReportErrorTextTest {

    @Test
    public void serverErrorsOfARefusedReportAreShownOnePerLine() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            // The app sends its requests to this port, so this call must come before execute;
            // otherwise the report goes somewhere other than the server started above.
            PortProvider.setRequestPort(RuntimeEnvironment.getApplication(), server.port());
            // A one-element array lets the anonymous listener set a flag that this method reads,
            // which a plain local variable could not take from inside the inner class.
            boolean[] done = new boolean[1];
            CommandSendReport report = new CommandSendReport(new ICommand() {
                @Override
                public boolean onCommandState(Command command, CommandState state) {
                    // The OR-assignment keeps the flag set once FINISHED has been seen, even if
                    // other states are reported after it.
                    done[0] |= state == CommandState.FINISHED;
                    return false;
                }

                @Override
                public boolean onCommandProgress(Command command, int progress) {
                    return false;
                }

                @Override
                public boolean onCommandError(Command command, ProtocolError error) {
                    return false;
                }
            }, "", "", "");
            report.execute();
            long end = System.currentTimeMillis() + 10000;
            // Robolectric only runs main-looper work when it is idled, so the command's state
            // changes arrive only through this loop. After ten seconds the loop ends and the
            // assertion below reports what was reached.
            while (!done[0] && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // the text of the dialog's failure toast
            assertEquals("Object id is required\nMessage is required", report.getError());
        } finally {
            // The server is stopped in finally, so it is released even when the wait or the
            // assertion fails.
            server.stop();
        }
    }
}
