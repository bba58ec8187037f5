package seltania;

import javax.swing.JTextArea;

// Classe regroupant les champs d'échange d'informations textuelles.
//

public class Memo {

 /**
  * One shared text area for the whole application; it stays null until setMemo is called.
  */
 static JTextArea myTextArea;
 static int x = 0;

 public static void setMemo(JTextArea aTextArea) {

   myTextArea = aTextArea;
   
 }
 public static JTextArea getMemo() {
    return(myTextArea);
 } 

 
} // Fin de la classe Memo.
