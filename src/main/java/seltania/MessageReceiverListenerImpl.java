package seltania;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.jsmpp.bean.AlertNotification;
import org.jsmpp.bean.Alphabet;
import org.jsmpp.bean.DataSm;
import org.jsmpp.bean.DeliverSm;
import org.jsmpp.session.DataSmResult;
import org.jsmpp.session.MessageReceiverListener;
import org.jsmpp.session.Session;

// Classe recevant les messages remis par le SMSC (deliver_sm) et les écrivant
// dans le champ texte partagé.
//

public class MessageReceiverListenerImpl implements MessageReceiverListener {

        /**
         * Called by jSMPP for each deliver_sm on this session. Only the alphabet bits of
         * data_coding count: 0x08 and 0x18 both mask to UCS2, and any other value is read as
         * single-byte text.
         */
        public void onAcceptDeliverSm(DeliverSm deliverSm)
        {
            // Le texte est décodé en UCS2 quand le codage des données l'annonce,
            // sinon en texte sur un octet.
            Charset cs = (deliverSm.getDataCoding() & Alphabet.MASK_ALPHABET) == Alphabet.ALPHA_UCS2.value()
                    ? StandardCharsets.UTF_16BE : StandardCharsets.ISO_8859_1;
            Memo.getMemo().append("Message from " + deliverSm.getSourceAddr() + " : "
                    + new String(deliverSm.getShortMessage(), cs) + "\n");
        }

        public void onAcceptAlertNotification(AlertNotification alertNotification)
        {
        }

        public DataSmResult onAcceptDataSm(DataSm dataSm, Session source)
        {
            return(null);
        }

} // Fin de la classe MessageReceiverListenerImpl.
