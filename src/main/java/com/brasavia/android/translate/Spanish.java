/*
 * Supplies Spanish text for the message fields declared in Translator;
 * Translator.initInstance("Spanish") selects it.
 */
package com.brasavia.android.translate;

public class Spanish extends Translator {

	/**
	 * Assigns twenty-one fields and leaves confirmCancelNNB, offlineIssuesNNB and
	 * operationCompleted null.
	 */
	public Spanish(){
		
		confirmCancel = "Cancelar";
		confirmExit = "Salida";
		confirmNo = "No";
		// The OK button reads "Aceptar" here, and pressPlusContinue names that same word, so
		// changing one label means changing the other to match.
		confirmOK = "Aceptar";
		confirmRetry = "Reintentar";
		confirmYes = "Sí";
		exit = "Salir?";
		gcmDefaultText = "Una nueva edición está disponible. Pulse aquí para leer!";
		gcmDisable = "Puede desactivar las notificaciones para esta aplicación en cualquier momento desde el menú Ajustes de Android.";
		gcmEnable = "¿Quieres recibir notificaciones cuando nuevas ediciones están disponibles?";
		// First part of a sentence that gcmMessageText2 completes, with other text placed between
		// them.
		gcmMessageText = "El periódico";
		gcmMessageText2 = "está disponible. Pulse aquí para leer!";
		loading = "Cargando...";
		offline = "En este momento está fuera de línea. Se requiere conexión a Internet para algunas funciones de esta aplicación.";
		offlineIssues = "Elija a leer una edición descargado.";
		offlineNoIssues = "Usted está fuera de línea, pero no tienen periódicos descargados. Por favor, conectarse a Internet para ver el contenido.";
		noServer = "No se pudo conectar con el servidor de aplicaciones. Por favor, asegúrese de que tiene conexión a Internet y vuelva a intentarlo.";
		pressPlusContinue = "Pulse Aceptar para continuar";
		pressPlusError = "Error contactar con el servidor de inicio de sesión.";
		limitedConnectivity = "Conectividad limitada. Por favor, compruebe que dispone de una conexión válida.";
		deleteDb = "¿Borrar los datos de la base de datos?";
	}
}
