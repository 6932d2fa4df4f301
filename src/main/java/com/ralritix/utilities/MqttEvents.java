package com.ralritix.utilities;

/**
 * MQTT topic prefixes; a topic is the prefix, "/" and the customer, provider or booking id, e.g.
 * "JobStatus/" + sid.
 */
public enum MqttEvents {
    JobStatus("JobStatus"),
    Provider("Provider"),
    Message("Message"),
    LiveTrack("LiveTrack");

    /**
     * The topic prefix, joined to an id with "/" to build a topic.
     */
    public String value;

    MqttEvents(String value) {
        this.value = value;
    }
}
