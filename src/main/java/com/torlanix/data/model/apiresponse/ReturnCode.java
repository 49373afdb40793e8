/*
 * Plain public fields whose names match the JSON keys. Any key absent from a reply leaves its
 * field null, uAUTH included.
 */
package com.torlanix.data.model.apiresponse;

/**
 * The plain API reply: a return code (an ApiCode name such as "API0001"), a message to show and a
 * string payload (e.g. a guid or a payment URL). The device register call also returns the uAUTH
 * cookie value.
 */
public class ReturnCode {

    public String ReturnCode;

    public String Data;

    public String Message;

    public String uAUTH;
}
