// Stand-in for the host's API: the registry of field expanders.
package com.talnoro.a3.a3utils.fieldexpander;

import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;

public final class FieldExpanderManager {

    private static final FieldExpanderManager s_instance = new FieldExpanderManager();

    private FieldExpanderManager() {
    }

    public static FieldExpanderManager getInstance() {
        return s_instance;
    }

    public FieldExpanderProperties createProperties(Object owner, String expanderId) {
        return new FieldExpanderProperties(expanderId);
    }
}
