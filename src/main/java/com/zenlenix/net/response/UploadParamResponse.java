/*
 * Three strings that together form one temporary credential set for an upload.
 */
package com.zenlenix.net.response;

/** STS credentials for an Aliyun OSS upload (gateway ossCertificateSTS / getOssCertificate). */
public class UploadParamResponse {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
}
