/*
 * Checks SMPPClient and the main window against a StubSmsc, started once on a free local port in a
 * background thread with the credentials that bound() uses. Each test gets a fresh JTextArea as
 * the memo, so waitForMemo searches only text written during that test. The stub delivers messages
 * from a new thread, so tests poll the memo instead of checking it at once. Success is expected as
 * result code 0 and failures as code 1.
 */
package seltania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import smsc.StubSmsc;

// Tests de SMPPClient et de la fenêtre principale contre le SMSC de remplacement.
//

public class SeltaNiaTest {

        static int port;

        @BeforeClass
        public static void startSmsc() throws Exception
        {
            // The stub listens on this port for the whole test class, and each test connects to
            // it.
            port = freePort();
            Thread smsc = new Thread(new StubSmsc(port, "user", "secret"));
            // As a daemon thread, the endless accept loop does not keep the JVM running after the
            // tests end.
            smsc.setDaemon(true);
            smsc.start();
        }

        @Before
        public void newMemo()
        {
            Memo.setMemo(new JTextArea());
        }

        /**
         * Port 0 lets the system pick an unused port. The socket is closed on return, so the port
         * is free again; errorsGiveCodeOne uses this to get a port with nothing listening.
         */
        static int freePort() throws Exception
        {
            try (ServerSocket socket = new ServerSocket(0)) {
                return(socket.getLocalPort());
            }
        }

        /**
         * Fails the test with the bind message as its text when binding does not return code 0.
         */
        static SMPPClient bound(boolean isrx, boolean istx)
        {
            SMPPClient client = new SMPPClient("localhost", port, "user", "secret", isrx, istx);
            ResultRec res = client.bind();
            assertEquals(res.resultMsg, 0, res.resultCode);
            return(client);
        }

        static void waitForMemo(String text) throws InterruptedException
        {
            // Polls up to 50 times at 100 ms, about 5 seconds in all, and stops early as soon as
            // the text appears.
            for (int i = 0; i < 50 && !Memo.getMemo().getText().contains(text); i++)
            {
                Thread.sleep(100);
            }
            // On failure the assertion message is the whole memo, which shows what did arrive.
            assertTrue(Memo.getMemo().getText(), Memo.getMemo().getText().contains(text));
        }

        @Test
        public void bindTrxConnects()
        {
            SMPPClient client = new SMPPClient("localhost", port, "user", "secret", true, true);
            ResultRec res = client.bind();
            assertEquals(0, res.resultCode);
            assertEquals("Connected successfully\n", res.resultMsg);
            assertTrue(client.checkIsBound());
        }

        @Test
        public void sentTextComesBackToOwnSession() throws Exception
        {
            SMPPClient client = bound(true, true);
            // Receiving is started before sending because the stub delivers to every receiving
            // session, including the sender's own TRX session; the é checks that accented text
            // survives the round trip.
            client.receive();
            ResultRec res = client.sendTextMessage("0611223344", "0611223344", "Bonjour été");
            assertEquals(0, res.resultCode);
            assertFalse(res.resultMsg.isEmpty());
            // The received-message handler writes "Message from <source> : <text>", so this
            // matches the source address followed by the text.
            waitForMemo("0611223344 : Bonjour été");
            client.unbind();
        }

        @Test
        public void unbindEndsBinding()
        {
            SMPPClient client = bound(true, true);
            assertEquals("Unbound successfully\n", client.unbind());
            assertFalse(client.checkIsBound());
        }

        @Test
        public void errorsGiveCodeOne() throws Exception
        {
            // A fresh free port has no listener, so the connection fails and bind reports code 1.
            SMPPClient client = new SMPPClient("localhost", freePort(), "user", "secret", true, true);
            ResultRec res = client.bind();
            assertEquals(1, res.resultCode);
            assertTrue(res.resultMsg.startsWith("Error while connecting to"));
            assertFalse(client.checkIsBound());

            // The stub rejects an empty destination address with an error status, which the client
            // reports as code 1.
            assertEquals(1, bound(true, true).sendTextMessage("0611223344", "", "Bonjour").resultCode);
        }

        @Test
        public void transmitterReachesReceiver() throws Exception
        {
            // An RX-only session and a TX-only session are bound separately, so the message has to
            // cross from one binding to the other.
            SMPPClient receiver = bound(true, false);
            receiver.receive();
            assertEquals(0, bound(false, true).sendTextMessage("0655667788", "0611223344", "Salut").resultCode);
            waitForMemo("0655667788 : Salut");
            receiver.unbind();
        }

        @Test
        public void windowConnectsSendsReceivesAndDisconnects() throws Exception
        {
            SeltaNiaApp.main(new String[0]);
            // launch passe par la file d'événements : startup est fini après ceci.
            SwingUtilities.invokeAndWait(() -> { });
            SeltaNiaView view = (SeltaNiaView) SeltaNiaApp.getApplication().getMainView();
            // Everything runs on the event thread, and doClick runs the listeners synchronously,
            // so Connect has bound the client before Receive and Send run.
            SwingUtilities.invokeAndWait(() -> {
                view.serverField.setText("localhost");
                view.portField.setValue(port);
                view.userField.setText("user");
                view.passwordField.setText("secret");
                view.fromField.setText("0699887766");
                view.toField.setText("0699887766");
                view.textField.setText("Bonjour été");
                view.connectButton.doClick();
                view.receiveButton.doClick();
                view.sendButton.doClick();
            });
            waitForMemo("Connected successfully");
            // The send result is written synchronously, but the delivered copy arrives later from
            // the stub's delivery thread, hence the polling for the next line.
            waitForMemo("Message sent, id : ");
            waitForMemo("0699887766 : Bonjour été");
            SwingUtilities.invokeAndWait(() -> view.disconnectButton.doClick());
            // Disconnect ran updateButtons, so with the client unbound Connect must be enabled
            // again; invokeAndWait has returned, so the state can be read here.
            assertTrue(view.connectButton.isEnabled());
        }

} // Fin de la classe SeltaNiaTest.
