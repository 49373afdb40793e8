/*
 * An empty event type; LoginFlowHolder.onThirdPartyLogin removes it from the sticky events.
 */
package com.torlanix.module.login.model;

public class LoginData {
}
