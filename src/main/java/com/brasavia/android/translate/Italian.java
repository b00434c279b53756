/*
 * Supplies Italian text for the button labels, notification prompts, and offline, server and
 * connectivity messages declared in Translator; Translator.initInstance("Italian") selects it.
 */
package com.brasavia.android.translate;

public class Italian extends Translator {

/**
 * Assigns twenty-one fields; confirmCancelNNB, offlineIssuesNNB and operationCompleted are left
 * null, as Translator gives them no default.
 */
public Italian() {
		
		confirmCancel = "Cancellare";
		confirmExit = "Uscire";
		confirmNo = "No";
		confirmOK = "OK";
		confirmRetry = "Riprova";
		confirmYes = "Sì";
		exit = "Uscire?";
		gcmDefaultText = "Una nuova edizione è disponibile. Toccare qui per leggere!";
		gcmDisable = "È possibile disattivare le notifiche per questa applicazione in qualsiasi momento dal menu Impostazioni Android.";
		gcmEnable = "Vuoi ricevere notifiche quando nuove edizioni sono disponibili?";
		// Start of the new-edition sentence; gcmMessageText2 carries the rest, so the two must be
		// edited together to stay grammatical.
		gcmMessageText = "Il giornale";
		gcmMessageText2 = "è ora disponibile. Toccare qui per leggere!";
		loading = "Caricamento in corso...";
		offline = "State attualmente offline. È necessaria una connessione Internet per alcune funzioni di questa applicazione.";
		offlineIssues = "Selezionare un edizione scaricato da leggere.";
		offlineNoIssues = "Attualmente sei offline, ma non hanno i giornali scaricati. Si prega di collegarsi a Internet per visualizzare il contenuto.";
		noServer = "Impossibile connettersi al server delle applicazioni. Si prega di assicurarsi che si dispone di connettività Internet e riprova.";
		pressPlusContinue = "Premere OK per continuare.";
		pressPlusError = "Impossibile connettersi al server di login.";
		limitedConnectivity = "Connettività Limited. Si prega di verificare che si dispone di una connessione valida.";
		deleteDb = "Cancellare il database locale?";
	}
}
