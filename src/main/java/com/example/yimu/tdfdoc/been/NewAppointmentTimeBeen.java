package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

/**
 * An appointment time. The screens only declare lists of it; nothing reads a field of it yet.
 */
public class NewAppointmentTimeBeen implements Serializable {

    public NewAppointmentTimeBeen() {
    }
}
