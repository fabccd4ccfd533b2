/*
 * Empty answer type; a successful real-name query carries no readable fields.
 */
package com.callaren.common.entity.response;

public class ResponseRealnameStateData {
}
