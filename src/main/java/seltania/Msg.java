package seltania;

// Classe contenant un message SMS
//

public class Msg {

    /**
     * Every field keeps its default until set by the caller: found false, id 0, strings null.
     */
    public boolean found = false;
    public int id;
    public String mdn;
    public String shortMsg;

} // Fin de la classe Msg.
