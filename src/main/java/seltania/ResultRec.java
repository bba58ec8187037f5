package seltania;

// Classe regroupant le code d'erreur et le champ texte associé pour les retours
// de la classe SMPPClient
//

public class ResultRec {

   /**
    * In SMPPClient, 0 means success and 1 means failure, and resultMsg carries the text to show.
    */
   public int resultCode;
   public String resultMsg;

} // Fin de la classe ResultRec.
