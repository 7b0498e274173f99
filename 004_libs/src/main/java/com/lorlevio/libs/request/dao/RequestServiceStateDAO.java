/*
 * Repository for RequestServiceStateEntity rows, with only the generic operations inherited from
 * AbstractDAO.
 */
package com.lorlevio.libs.request.dao;

import com.lorlevio.libs.dao.AbstractDAO;
import com.lorlevio.libs.request.entity.RequestServiceStateEntity;

import org.springframework.stereotype.Repository;

@Repository
public class RequestServiceStateDAO extends AbstractDAO<RequestServiceStateEntity> {
}
