/*
 * Stand-in for the app store's billing service, which can't be had here. Every purchase is answered
 * unpaid; only a test's own call to rispondiPagato(true) makes it answer paid.
 */
package appstore;

public class Billing {
    public interface Risposta {
        void acquisto(String prodotto, boolean pagato);
    }

    private static boolean pagato;

    // For tests only.
    public static void rispondiPagato(boolean risposta) {
        pagato = risposta;
    }

    public static void acquista(String prodotto, Risposta risposta) {
        risposta.acquisto(prodotto, pagato);
    }
}
