/*
 * Supplies French text for the dialog buttons, notification prompts and connection messages
 * declared in Translator; Translator.initInstance chooses it when given the name "French".
 */
package com.brasavia.android.translate;

public class French extends Translator {

	
	/**
	 * Only the fields assigned below get values, so confirmCancelNNB, offlineIssuesNNB and
	 * operationCompleted remain null for French.
	 */
	public French(){
		
		confirmCancel = "Annuler";
		confirmExit = "Quitter";
		confirmNo = "Non";
		confirmOK = "OK";
		confirmRetry = "Réessayez";
		confirmYes = "Oui";
		exit = "Quitter?";
		gcmDefaultText = "Un nouveau numéro est disponible. Appuyez ici pour lire!";
		gcmDisable = "Vous pouvez désactiver les notifications pour cette application à tout moment depuis le menu Paramètres Android.";
		gcmEnable = "Voulez-vous recevoir des notifications lorsque de nouvelles éditions sont disponibles?";
		// Unlike the English prefix "The", this one already includes the noun, so in the joined
		// sentence any inserted text follows "Le journal" and comes before gcmMessageText2.
		gcmMessageText = "Le journal";
		gcmMessageText2 = "est maintenant disponible. Appuyez ici pour lire!";
		loading = "Chargement...";
		offline = "Vous êtes actuellement déconnecté. Une connexion Internet est nécessaire pour certaines fonctions de cette application.";
		offlineIssues = "Sélectionnez une édition téléchargée à lire.";
		offlineNoIssues = "Vous êtes actuellement déconnecté, mais n'ont pas de journaux téléchargés. S'il vous plaît se connecter à Internet pour visualiser le contenu.";
		noServer = "Impossible de se connecter au serveur d'application. Veuillez vous assurer que vous disposez d'une connexion Internet et réessayez.";
		pressPlusContinue = "Appuyez sur OK pour continuer.";
		pressPlusError = "Erreur contactant serveur.";
		limitedConnectivity = "Connectivité limitée. S'il vous plaît vérifiez que vous avez une connexion valide.";
		deleteDb = "Effacer la banque de données?";
	}
}
