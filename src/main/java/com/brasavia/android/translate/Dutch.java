/*
 * Supplies Dutch text for the dialog buttons, notification prompts, and offline and error messages
 * declared in Translator, by assigning the inherited fields in its constructor.
 */
package com.brasavia.android.translate;

public class Dutch extends Translator {

	/**
	 * confirmCancelNNB, offlineIssuesNNB and operationCompleted are not assigned here, so they
	 * stay null for Dutch, since Translator gives them no default.
	 */
	public Dutch(){
		
		confirmCancel = "Annuleren";
		confirmExit = "Uitgang";
		confirmNo = "Geen";
		confirmOK = "OK";
		confirmRetry = "Opnieuw proberen";
		confirmYes = "Ja";
		exit = "Afsluiten?";
		gcmDefaultText = "Een nieuwe uitgave beschikbaar. Tik hier om te lezen!";
		gcmDisable = "U kunt meldingen voor deze toepassing uit te schakelen op elk gewenst moment in het menu voor Android-instellingen.";
		gcmEnable = "Wilt u meldingen ontvangen wanneer er nieuwe edities zijn beschikbaar?";
		// gcmMessageText and gcmMessageText2 are the start and the rest of one sentence, so they
		// only read correctly when joined with text between them.
		gcmMessageText = "De";
		gcmMessageText2 = "krant is nu beschikbaar. Tik hier om te lezen!";
		loading = "aan het downloaden...";
		offline = "U bent momenteel offline. Internet-verbinding is vereist voor sommige functies van deze app.";
		offlineIssues = "Selecteer een gedownloade versie te lezen.";
		offlineNoIssues = "U bent momenteel offline, maar hebben geen gedownloade kranten. Maak verbinding met het internet om content te bekijken.";
		noServer = "Kan geen verbinding maken met de applicatie server. Controleer uw internetverbinding en probeer het opnieuw.";
		pressPlusContinue = "Druk op OK om door te gaan.";
		pressPlusError = "Kan geen verbinding maken met server inloggen.";
		limitedConnectivity = "Limited Connectiviteit. Controleer of u een geldige verbinding.";
		deleteDb = "Alle gegevens verwijderen?";
	}
}
