/*
 * Builds the main Swing window of the SMPP client: a two-column form of eight labelled fields, the
 * shared text area installed through Memo, and four buttons whose listeners all drive one
 * SMPPClient. Connect first reinitialises that client from the form and then binds it. Receive,
 * Send and Disconnect use the binding that Connect made. Every action appends its result text to
 * the shared area, where MessageReceiverListenerImpl also writes incoming messages. updateButtons,
 * run after construction, Connect and Disconnect, keeps which buttons are enabled tied to
 * client.checkIsBound().
 */
package seltania;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

// Fenêtre principale : paramètres de la liaison SMPP, message à envoyer et champ
// texte partagé où s'écrivent tous les résultats.
//

public class SeltaNiaView extends FrameView {

        JTextField serverField = new JTextField();
        // 2775 : port SMPP habituel.
        JSpinner portField = new JSpinner(new SpinnerNumberModel(2775, 1, 65535, 1));
        JTextField userField = new JTextField();
        JPasswordField passwordField = new JPasswordField();
        JComboBox<String> modeBox = new JComboBox<String>(new String[] {"TRX", "TX", "RX"});
        JTextField fromField = new JTextField();
        JTextField toField = new JTextField();
        JTextField textField = new JTextField();
        JButton connectButton = new JButton("Connect");
        JButton receiveButton = new JButton("Receive");
        JButton sendButton = new JButton("Send");
        JButton disconnectButton = new JButton("Disconnect");
        /**
         * Built with empty settings; the Connect listener calls init with the form values before
         * each bind, so this one object serves every connection made from the window.
         */
        SMPPClient client = new SMPPClient(null, 0, null, null, false, false);

        public SeltaNiaView(SingleFrameApplication app)
        {
            super(app);
            // Installed before anything else so that the listeners and the received-message
            // handler write into the same area that is placed in the scroll pane below.
            Memo.setMemo(new JTextArea(12, 40));
            // The "#" pattern shows the port without grouping separators, for example 2775 rather
            // than 2,775.
            portField.setEditor(new JSpinner.NumberEditor(portField, "#"));

            JPanel form = new JPanel(new GridLayout(0, 2));
            String[] labels = {"SMSC server", "Port", "User", "Password", "Bind mode", "From MDN", "To MDN", "Message"};
            JComponent[] fields = {serverField, portField, userField, passwordField, modeBox, fromField, toField, textField};
            // Labels and fields are paired by index, so both arrays must keep the same length and
            // order; GridLayout(0, 2) puts each pair on one row.
            for (int i = 0; i < labels.length; i++)
            {
                form.add(new JLabel(labels[i]));
                form.add(fields[i]);
            }
            JPanel buttons = new JPanel();
            buttons.add(connectButton);
            buttons.add(receiveButton);
            buttons.add(sendButton);
            buttons.add(disconnectButton);

            connectButton.addActionListener(e -> {
                // The bind mode maps to the two flags: TRX gives receive and transmit both true,
                // TX gives receive false and transmit true, and RX gives receive true and transmit
                // false.
                client.init(serverField.getText(), (Integer) portField.getValue(), userField.getText(),
                        new String(passwordField.getPassword()),
                        !"TX".equals(modeBox.getSelectedItem()), !"RX".equals(modeBox.getSelectedItem()));
                Memo.getMemo().append(client.bind().resultMsg);
                updateButtons();
            });
            receiveButton.addActionListener(e -> Memo.getMemo().append(client.receive()));
            sendButton.addActionListener(e -> {
                ResultRec res = client.sendTextMessage(fromField.getText(), toField.getText(), textField.getText());
                // A result code of 0 means success, and the message is then shown as the message
                // id; any other code gets the error prefix.
                Memo.getMemo().append((res.resultCode == 0 ? "Message sent, id : " : "Error while sending : ") + res.resultMsg + "\n");
            });
            disconnectButton.addActionListener(e -> {
                Memo.getMemo().append(client.unbind());
                updateButtons();
            });
            // Sets the starting state of the buttons from the freshly built client.
            updateButtons();

            JPanel main = new JPanel(new BorderLayout());
            main.add(form, BorderLayout.NORTH);
            main.add(new JScrollPane(Memo.getMemo()), BorderLayout.CENTER);
            main.add(buttons, BorderLayout.SOUTH);
            setComponent(main);
        }

        // Sans liaison, seul Connect est actif : send, receive et unbind exigent une liaison.
        void updateButtons()
        {
            boolean bound = client.checkIsBound();
            connectButton.setEnabled(!bound);
            receiveButton.setEnabled(bound);
            sendButton.setEnabled(bound);
            disconnectButton.setEnabled(bound);
        }

} // Fin de la classe SeltaNiaView.
