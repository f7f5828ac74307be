/*
 * Names one file by FileId, with a Token that starts empty.
 */
package com.welneren.cprguardian.model;

public class UpdateFileForReadModel {

    public int FileId;
    public String Token = "";

}
