/*
 * Describes an event kind; the boxed flags can be null when unset, and Serializable lets the whole
 * object be stored or passed along.
 */
package com.lorbelia.api.security.model;

import java.io.Serializable;

public class EventDesc implements Serializable {

        public Boolean notification;
        public Boolean alarm;

        public int id;
        public int fq;
        public String name;
    }
