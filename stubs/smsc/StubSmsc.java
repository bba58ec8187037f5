// Stand-in SMSC, for tests and tries only: it is not an operator's SMSC. Built on
// jSMPP's own server side, it binds the sessions that give its one system id and
// password, answers each submit_sm with a new message id and delivers the message
// as deliver_sm to every session bound as RX or TRX.
// Usage : StubSmsc <port> <system id> <password>
package smsc;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jsmpp.SMPPConstant;
import org.jsmpp.bean.CancelSm;
import org.jsmpp.bean.DataCoding;
import org.jsmpp.bean.DataSm;
import org.jsmpp.bean.ESMClass;
import org.jsmpp.bean.NumberingPlanIndicator;
import org.jsmpp.bean.QuerySm;
import org.jsmpp.bean.RegisteredDelivery;
import org.jsmpp.bean.ReplaceSm;
import org.jsmpp.bean.SubmitMulti;
import org.jsmpp.bean.SubmitMultiResult;
import org.jsmpp.bean.SubmitSm;
import org.jsmpp.bean.TypeOfNumber;
import org.jsmpp.extra.ProcessRequestException;
import org.jsmpp.session.BindRequest;
import org.jsmpp.session.DataSmResult;
import org.jsmpp.session.QuerySmResult;
import org.jsmpp.session.SMPPServerSession;
import org.jsmpp.session.SMPPServerSessionListener;
import org.jsmpp.session.ServerMessageReceiverListener;
import org.jsmpp.session.Session;
import org.jsmpp.util.MessageId;
import org.jsmpp.util.RandomMessageIDGenerator;

public class StubSmsc implements ServerMessageReceiverListener, Runnable {

        final SMPPServerSessionListener listener;
        final String systemId;
        final String password;
        // Sessions liées en RX ou TRX.
        final List<SMPPServerSession> receivers = new CopyOnWriteArrayList<SMPPServerSession>();
        final RandomMessageIDGenerator ids = new RandomMessageIDGenerator();

        public StubSmsc(int port, String systemId, String password) throws IOException
        {
            this.systemId = systemId;
            this.password = password;
            listener = new SMPPServerSessionListener(port);
            listener.setMessageReceiverListener(this);
        }

        // Accepte les connexions jusqu'à la fermeture du port.
        public void run()
        {
            try {
                while (true)
                {
                    final SMPPServerSession session = listener.accept();
                    new Thread(() -> bind(session)).start();
                }
            }
            catch (IOException ex)
            {
                System.out.println(ex.toString());
            }
        }

        void bind(SMPPServerSession session)
        {
            try {
                BindRequest request = session.waitForBind(5000);
                if (systemId.equals(request.getSystemId()) && password.equals(request.getPassword()))
                {
                    request.accept(systemId);
                    if (request.getBindType().isReceiveable())
                    {
                        receivers.add(session);
                    }
                }
                else
                {
                    request.reject(SMPPConstant.STAT_ESME_RINVPASWD);
                }
            }
            catch (Exception ex)
            {
                session.close();
            }
        }

        public MessageId onAcceptSubmitSm(SubmitSm submitSm, SMPPServerSession source) throws ProcessRequestException
        {
            if (submitSm.getDestAddress() == null || submitSm.getDestAddress().isEmpty())
            {
                throw new ProcessRequestException("Invalid destination address", SMPPConstant.STAT_ESME_RINVDSTADR);
            }
            new Thread(() -> deliver(submitSm)).start();
            return(ids.newMessageId());
        }

        // Remet le message à chaque session encore liée en réception ; une session
        // qui le refuse reste réceptrice.
        void deliver(SubmitSm sm)
        {
            // Unlike an operator's SMSC, this stub sends each message to every session bound for
            // reception, whatever its destination address. It never sends a delivery receipt, even
            // when one is asked for.
            for (SMPPServerSession session : receivers)
            {
                if (!session.getSessionState().isReceivable())
                {
                    receivers.remove(session);
                    continue;
                }
                try {
                    session.deliverShortMessage(sm.getServiceType(),
                            TypeOfNumber.valueOf(sm.getSourceAddrTon()), NumberingPlanIndicator.valueOf(sm.getSourceAddrNpi()),
                            sm.getSourceAddr(),
                            TypeOfNumber.valueOf(sm.getDestAddrTon()), NumberingPlanIndicator.valueOf(sm.getDestAddrNpi()),
                            sm.getDestAddress(),
                            new ESMClass(), (byte) 0, (byte) 0, new RegisteredDelivery(),
                            DataCoding.newInstance(sm.getDataCoding()), sm.getShortMessage());
                }
                catch (Exception ex)
                {
                    System.out.println(ex.toString());
                }
            }
        }

        public SubmitMultiResult onAcceptSubmitMulti(SubmitMulti submitMulti, SMPPServerSession source) throws ProcessRequestException
        {
            throw new ProcessRequestException("Not supported", SMPPConstant.STAT_ESME_RINVCMDID);
        }

        public QuerySmResult onAcceptQuerySm(QuerySm querySm, SMPPServerSession source) throws ProcessRequestException
        {
            throw new ProcessRequestException("Not supported", SMPPConstant.STAT_ESME_RINVCMDID);
        }

        public void onAcceptReplaceSm(ReplaceSm replaceSm, SMPPServerSession source) throws ProcessRequestException
        {
            throw new ProcessRequestException("Not supported", SMPPConstant.STAT_ESME_RINVCMDID);
        }

        public void onAcceptCancelSm(CancelSm cancelSm, SMPPServerSession source) throws ProcessRequestException
        {
            throw new ProcessRequestException("Not supported", SMPPConstant.STAT_ESME_RINVCMDID);
        }

        public DataSmResult onAcceptDataSm(DataSm dataSm, Session source) throws ProcessRequestException
        {
            throw new ProcessRequestException("Not supported", SMPPConstant.STAT_ESME_RINVCMDID);
        }

        public static void main(String[] args) throws IOException
        {
            System.out.println("Stub SMSC listening on port " + args[0]);
            new StubSmsc(Integer.parseInt(args[0]), args[1], args[2]).run();
        }

} // Fin de la classe StubSmsc.
