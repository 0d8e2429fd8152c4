/*
 * Reply listing the user ids that accepted and those that declined; both lists start empty when
 * the object is constructed.
 */
package com.lorbelia.api.user.model;

import java.util.ArrayList;
import java.util.List;

public class ShareRequestResponse {
    public List<String> acceptedUserIds = new ArrayList<>();
    public List<String> declinedUserIds = new ArrayList<>();
}
