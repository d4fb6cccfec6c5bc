/*
 * Supplies OSS upload credentials from a server-issued OSSToken. Each time the SDK asks for them,
 * getFederationToken copies the token's access key id, secret, security token and expiration into
 * a new OSSFederationToken.
 */
package com.nordevan.lgd.common.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.nordevan.lgd.common.bean.OSSToken;

/**
 * 图片上传凭证提供
 * OSS客户端图片上传需要该凭证
 */

public class TokenCredentialProvider extends OSSFederationCredentialProvider {

	private OSSToken token;

	public TokenCredentialProvider() {}

	public TokenCredentialProvider(OSSToken token) {
		this.token = token;
	}

	@Override
	public OSSFederationToken getFederationToken() throws ClientException {
		return new OSSFederationToken(
				token.getAccessKeyId(),
				token.getAccessKeySecret(),
				token.getSecurityToken(),
				token.getExpiration());
	}

}
