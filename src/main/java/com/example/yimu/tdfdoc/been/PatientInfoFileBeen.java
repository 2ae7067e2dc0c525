package com.example.yimu.tdfdoc.been;

/**
 * An image of a consultation with its voice note path in description: a file as IamgeFiles holds it.
 */
public class PatientInfoFileBeen extends IamgeFiles {
}
