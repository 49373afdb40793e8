package com.torlanix.event;

/**
 * Posted when the member zone badge state changed, so the sidebar refreshes its badge.
 */
public class SideBarMemberZoneBadgeEvent {
}
