/*
 * Wraps a jsmpp SMPPSession so the rest of the program can open a link to an SMSC, send text
 * messages and start receiving them. The constructor or init stores the server, credentials and
 * the receive/transmit flags, and bind turns those flags into a bind type and opens a fresh
 * session. After that, sendTextMessage, receive and unbind all work on the shared smppSession
 * field, while isBound records whether the last bind succeeded. bind must run before the other
 * calls, because smppSession stays null until then.
 */
package seltania;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.jsmpp.bean.Alphabet;
import org.jsmpp.bean.BindType;
import org.jsmpp.bean.ESMClass;
import org.jsmpp.bean.GeneralDataCoding;
import org.jsmpp.bean.MessageClass;
import org.jsmpp.bean.NumberingPlanIndicator;
import org.jsmpp.bean.OptionalParameter;
import org.jsmpp.bean.RegisteredDelivery;
import org.jsmpp.bean.SMSCDeliveryReceipt;
import org.jsmpp.bean.TypeOfNumber;
import org.jsmpp.session.BindParameter;
import org.jsmpp.session.SMPPSession;
import org.jsmpp.util.AbsoluteTimeFormatter;
import org.jsmpp.util.TimeFormatter;

// Classe de base SMPPClient permettant l'accès au service SMSC d'un opérateur de
// téléphonie mobile sous-jacent.
//

public class SMPPClient {

        /**
         * Stays null until the first bind, and each later bind replaces it with a new session.
         */
        SMPPSession smppSession = null;
        // True : le service possède une liaison ouverte.
        // False : le service ne possède pas de liaison ouverte (non établie)
        boolean isBound = false;
        /**
         * A single listener instance is reused for every session that receive attaches it to.
         */
        MessageReceiverListenerImpl receiverListener = new MessageReceiverListenerImpl();
        String fsmppServer;
        int fsmppPort;
        String fsmppUser;
        String fsmppPassword;
        boolean isRX;
        boolean isTX;

        // Constructeur de la classe SMPPClient
        public SMPPClient(String smppServer,int smppPort, String smppUser, String smppPassword, boolean isrx, boolean istx)
        {
            fsmppServer = smppServer;
            fsmppPort = smppPort;
            fsmppUser = smppUser;
            fsmppPassword = smppPassword;
            isRX = isrx;
            isTX = istx;
        }
        // Finaliseur de la classe SMPPClient
        protected void finalize() throws Throwable {
            if (isBound)
            {
                unbind();
            }
            super.finalize();
        }
        /**
         * Only replaces the stored settings; the current session keeps its old link until bind is
         * called again.
         */
        public void init(String smppServer, int smppPort, String smppUser, String smppPassword, boolean isrx, boolean istx)
        {
            fsmppServer = smppServer;
            fsmppPort = smppPort;
            fsmppUser = smppUser;
            fsmppPassword = smppPassword;
            isRX = isrx;
            isTX = istx;
        }

	public ResultRec bind() {

		ResultRec result = new ResultRec();
                try {
                   // Both flags give a transceiver bind, one flag gives receive-only or
                   // transmit-only, and neither flag gives null.
                   BindType bindType;
                           // Affectation du type de connexion désiré
                           if (isRX && isTX)
                           {
                               bindType = BindType.BIND_TRX;
                           }
                           else if (isRX) // Uniquement réception
                           {
                               bindType = BindType.BIND_RX;
                           }
                           else if (isTX) // Uniquement emission
                           {
                               bindType = BindType.BIND_TX;
                           }
                           else
                           {
                               bindType = null;
                           }

                           // Elaboration des attributs de la connexion
                           BindParameter bP = new BindParameter(bindType,
                                   fsmppUser,
                                   fsmppPassword,
                                   "any",
                                   TypeOfNumber.UNKNOWN,
                                   NumberingPlanIndicator.UNKNOWN,
                                   null);
                           // Fermeture de la liaison ouverte avant d'en créer une nouvelle
                           if (isBound)
                           {
                               // The old session must be closed before smppSession is overwritten,
                               // otherwise its link would stay open with no reference left to
                               // close it.
                               unbind();
                           }
                           // Instanciation d'une session SMPP
                           smppSession = new SMPPSession();
                           // Tentative de connexion
                           smppSession.connectAndBind(fsmppServer, fsmppPort, bP);
                           // Reached only when connectAndBind returns without throwing, so isBound
                           // is true only after a bind that completed.
                           isBound = true;
                           result.resultCode = 0;
                           result.resultMsg = "Connected successfully\n";
                           return(result);
                }
                catch (IOException ex)
                {
                    // On failure, smppSession still refers to the new, unbound session, and
                    // isBound is false.
                    isBound = false;
                    result.resultCode = 1;
                    result.resultMsg = "Error while connecting to : "+fsmppServer+"\n "+ex.toString() + "\n";
                    return(result);
                }                       
		
	}

	public ResultRec sendTextMessage(String fromMDN, String toMDN, String shortMessage) 
        {
            // The UCS2 alphabet here has to match the UTF_16BE bytes built below, so the SMSC
            // decodes the text as two bytes per character.
            GeneralDataCoding dataCoding = new GeneralDataCoding(
                    false, true, MessageClass.CLASS1, Alphabet.ALPHA_UCS2);

                       ESMClass esmClass = new ESMClass();

                       // Used to format the current time, which is passed as the scheduled
                       // delivery time. The validity period is null.
                       TimeFormatter tF = new AbsoluteTimeFormatter();
                       
		try
                {
                   // Le texte est encodé en UCS2, comme annoncé par le codage des données
                   String msgid = smppSession.submitShortMessage("CMT",
                           TypeOfNumber.NATIONAL, NumberingPlanIndicator.ISDN,
                           fromMDN,
                           TypeOfNumber.NATIONAL, NumberingPlanIndicator.ISDN,
                           toMDN,
                           esmClass, (byte) 0, (byte) 0,
                           tF.format(new Date()), null,
                           new RegisteredDelivery(SMSCDeliveryReceipt.DEFAULT),
                           (byte) 0,
                           dataCoding,
                           (byte) 0, shortMessage.getBytes(StandardCharsets.UTF_16BE),
                           new OptionalParameter[0]);
                   
                   // On success, resultMsg holds the message id returned by the SMSC rather than a
                   // status text.
                   ResultRec res = new ResultRec();
                   res.resultCode = 0;
                   res.resultMsg = msgid;
                   return(res);
                
                }
                catch (Exception ex)
                {
                    System.out.println(ex.toString());
                    // Any failure is turned into resultCode 1 with the exception text, and that
                    // includes a call made before any bind.
                    ResultRec res = new ResultRec();
                    res.resultCode = 1;
                    res.resultMsg = ex.toString();
                    return(res);
                }
	}

	/**
	 * Returns a status string instead of a ResultRec.
	 */
	public String unbind() {
            try {
                    smppSession.unbindAndClose();
                    isBound = false;
                    return("Unbound successfully\n");
            }
            catch (Exception ex)
            {
                // isBound is cleared even when closing fails, so the next bind starts a new
                // session instead of trying to close this one again.
                isBound = false;
                return("Error while unbinding : \n" + ex.toString() + "\n");
            }
               
	}

        public String receive()
            {
               // Incoming messages on the current session go to receiverListener from now on. A
               // later bind creates a new session, so receive has to be called again after it.
               smppSession.setMessageReceiverListener(receiverListener);
               System.out.println("Receiving messages..");
               return("Reception started\n");
            }

        public boolean checkIsBound()
        {
            return(isBound);
        }
        

} // Fin de la classe SMPPClient.
