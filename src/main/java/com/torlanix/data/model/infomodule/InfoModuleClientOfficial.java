/*
 * Mutable element of InfoModuleOfficialValues.infoModuleClients; the public field names match the
 * JSON keys sent, and Order defaults to 0.
 */
package com.torlanix.data.model.infomodule;

/**
 * One info module requested for the shop home: its id, type and position.
 */
public class InfoModuleClientOfficial {

    public String InfoModuleId;

    public String InfoModuleType;

    public int Order;

    public InfoModuleClientOfficial() {
    }
}
