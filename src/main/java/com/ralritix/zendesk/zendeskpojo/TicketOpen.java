package com.ralritix.zendesk.zendeskpojo;

/**
 * An open support ticket: the same fields as a closed one.
 */
public class TicketOpen extends TicketClose {
}
