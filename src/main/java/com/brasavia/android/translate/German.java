/*
 * Supplies German text for the message fields of Translator. It is the only language class here
 * that assigns all twenty-four of them, including the NNB variants and operationCompleted.
 */
package com.brasavia.android.translate;

public class German extends Translator {
	
	/**
	 * Translator.initInstance("German") selects this class; the constructor only assigns fields,
	 * so building it has no other effect.
	 */
	public German() {
		confirmCancel = "Stornieren";
		// A second cancel label beside confirmCancel ("Stornieren"); which one a dialog shows
		// depends on which field the caller reads.
		confirmCancelNNB = "Abbrechen";
		confirmExit = "Verlassen";
		confirmNo = "Nein";
		confirmOK = "OK";
		confirmRetry = "Wiederholen";
		confirmYes = "Ja";
		exit = "Verlassen?";
		gcmDefaultText = "Eine neue Ausgabe verfügbar ist. Tippen Sie hier, um zu lesen!";
		gcmDisable = "Sie können Benachrichtigungen für diese Anwendung zu jeder Zeit aus dem Menü Android-Einstellungen deaktivieren.";
		gcmEnable = "Möchten Sie Benachrichtigungen erhalten, wenn neue Ausgaben gibt es?";
		gcmMessageText = "Die Zeitung";
		gcmMessageText2 = "ist jetzt verfügbar. Tippen Sie hier, um zu lesen!";
		loading = "Wird geladen...";
		offline = "Sie sind derzeit offline. Internet-Konnektivität ist für bestimmte Funktionen dieser App erforderlich.";
		offlineIssues = "Wählen Sie einen heruntergeladenen Auflage zu lesen.";
		// An alternative wording to offlineIssues; in every other language class this field stays
		// null.
		offlineIssuesNNB = "Bitte wählen Sie eine der heruntergeladenen Ausgaben.";
		offlineNoIssues = "Sie sind derzeit offline, aber haben keine heruntergeladenen Zeitungen. Bitte mit dem Internet verbinden, um Inhalte anzuzeigen.";
		noServer = "Konnte nicht an den Anwendungsserver zu verbinden. Bitte stellen Sie sicher, dass Sie Internet-Anbindung haben und versuchen Sie es erneut.";
		pressPlusContinue = "Drücken Sie OK, um fortzufahren.";
		pressPlusError = "Fehler beim Verbinden mit Login-Server.";
		limitedConnectivity = "Eingeschränkte Konnektivität. Bitte überprüfen Sie, dass Sie eine gültige Verbindung.";
		deleteDb = "Wollen Sie die gespeicherten Ausgaben wirklich löschen?";
		operationCompleted = "Vorgang ausgeführt";
	}

}
