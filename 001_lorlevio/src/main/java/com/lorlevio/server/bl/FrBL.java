/*
 * Serves face-recognition alerts and the registry of known persons. browseFrAlerts pages alerts
 * from AlertDAO, links each alert to a queued media file by device time, and enriches it from the
 * first recognition result's person row in FrRegisterDAO. registerPerson copies an alert's
 * face-crop file into the configured download directory, then creates an UNPROCESSED register row
 * through createFrRegister. Both deletePerson overloads send delete commands through CmdParser
 * first, then remove the image from the download directory, and finally delete the register row.
 * That download directory is the shared base for every reference image path built, copied or
 * deleted here.
 */
package com.lorlevio.server.bl;

import com.lorlevio.communicator.configuration.OrchestratorConfiguration;
import com.lorlevio.communicator.dao.dataForServer.AlertDAO;
import com.lorlevio.communicator.dao.dataForServer.MediaUploadQueuerDAO;
import com.lorlevio.communicator.dataForServer.entity.AlertEntity;
import com.lorlevio.communicator.dataForServer.entity.files.MediaUploadQueEntity;
import com.lorlevio.communicator.dataFromServer.dataParser.config.CmdParser;
import com.lorlevio.communicator.dataFromServer.entity.config.CmdShipmentEntity;
import com.lorlevio.libs.constants.ProcessStatus;
import com.lorlevio.server.dao.FrRegisterDAO;
import com.lorlevio.server.entity.FrRegister;
import com.lorlevio.server.transientEntity.EventListEntity;
import com.lorlevio.server.transientEntity.FrAlertEntity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.hibernate.criterion.Order;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component public class FrBL{

    private static final Logger LOG = LoggerFactory.getLogger(FrBL.class);

    @Autowired
    private AlertDAO alertDAO;

    @Autowired
    private MediaUploadQueuerDAO mediaUploadQueuerDAO;

    @Autowired
    private FrRegisterDAO frRegisterDAO;

    @Autowired
    private OrchestratorConfiguration orchestratorConfiguration;

    @Autowired
    private CmdParser cmdParser;

    /**
     * It returns alerts from DB as per given criteria
     *
     * @param flagType Flag type (true,false)
     * @param alertType Alert type as per enum AlertType
     * @param start start value of pageable
     * @param count count value of pageable
     * @return List of alerts available in DB as per given flag, alert type, startTime, endTime, start and count value
     */
    public EventListEntity browseFrAlerts(Boolean flagType, String alertType, Date startTime, Date endTime, int start, int count)
    {  
        LOG.info("{} {} {} {}",flagType,alertType,start,count);
        
        List<FrAlertEntity> frAlerts = null;
        // The count uses the same filters without paging, so numFound reports every match while
        // the list holds only the requested page.
        int alertsCount = alertDAO.getAlertsCount(flagType, alertType, startTime,endTime);
        List<AlertEntity> alerts = alertDAO.getAlerts(flagType, alertType, startTime,endTime,start, count);

        // A null or empty page makes the method return null rather than an empty EventListEntity.
        // This happens even when alertsCount is positive, for example when start is past the last
        // page, so callers must handle null.
        if(alerts!=null && alerts.size()>0)
        {  
            frAlerts = new ArrayList<>(alerts.size()); 
            for(AlertEntity alertEntity : alerts)
            {  
                FrAlertEntity frAlert = new FrAlertEntity();

                frAlert.setAlertEntity(alertEntity);

                // From mediaUploadQue Table
                List<MediaUploadQueEntity> mediaList = mediaUploadQueuerDAO.getMediaUploadQueItem(alertEntity.getDeviceTime());
                // Candidate media are looked up by the alert's device time. The first file whose
                // name contains the alert id as a substring becomes the face crop. If none
                // matches, faceCropUrl is left unset.
                for(MediaUploadQueEntity media : mediaList)
                {  
                    if(media.getFileName().contains(alertEntity.getAlertId()))
                    {  
                        frAlert.setFaceCropUrl(media.getFileName());
                        break;
                    }
                }

                if(alertEntity.getSensorReadingMap()!=null)
                {  
                    // frResultList is expected to be a list of maps; the cast is unchecked, so
                    // another shape fails only when its elements are used.
                    List<Object> frResultObj = (List<Object>)alertEntity.getSensorReadingMap().get("frResultList");
                    if(frResultObj!=null && frResultObj.size()>0)
                    {  
                        LOG.info("frResultObj size {}",frResultObj.size());
                        Iterator iterator = frResultObj.iterator();
                        // Only the first recognition result is used. If the list holds two
                        // candidates, only the first person's name, category and reference image
                        // are attached.
                        if(iterator.hasNext())
                        {  
                            Map<String,Object> frResultMap = (Map<String,Object>)iterator.next();
                            // The first entry must carry a personId whose text parses as an int,
                            // otherwise the call throws. An id with no register row leaves the
                            // person fields unset.
                            int personId = Integer.parseInt(frResultMap.get("personId").toString());
                            FrRegister frRegister = frRegisterDAO.findById(personId);
                            if(frRegister!=null)
                            {  
                                // Built from the download directory plus the stored file name,
                                // which is the same location registerPerson copies face crops
                                // into.
                                String referenceImgUrl = FilenameUtils.concat(orchestratorConfiguration.getFileDownloadDir(), frRegister.getFileName());
                                frAlert.setReferenceImgUrl(referenceImgUrl);
                                frAlert.setPersonName(frRegister.getPersonName());
                                frAlert.setPersonCategory(frRegister.getPersonCategory());
                            }
                        }
                    }
                }

                frAlerts.add(frAlert);
            }
        }
        else
        {  
            return null;
        }
        
        EventListEntity eventListEntity = new EventListEntity();
        eventListEntity.setNumFound(alertsCount);
        eventListEntity.setList(frAlerts);
        return eventListEntity;
    }


    /**
     * It returns Fr registered at orchestrator
     *
     * @param start start value of pageable
     * @param count count value of pageable
     * @return List of Fr registered at orchestrator
     */
    public List<FrRegister> browseFrRegister(int start, int count)
    {  
        LOG.info("start={},count={}",start,count);

        // An empty criteria map applies no filter. The page is therefore taken over all registered
        // persons, highest personId first.
        List<FrRegister> frRegisterList = frRegisterDAO.findByCriteria(new HashMap<String, Object>(), true, start, count, Order.desc("personId"));

        for(FrRegister frRegister : frRegisterList)
        {  
            frRegister.setReferenceImgUrl(FilenameUtils.concat(orchestratorConfiguration.getFileDownloadDir(), frRegister.getFileName()));
        }
        return frRegisterList;
    }


    /**
     * Every register row with the given name is removed, so duplicate names delete all matching
     * persons.
     */
    public void deletePerson(String personName)
    {  
        LOG.info("personName={}",personName);

        List<FrRegister> frRegisterList = frRegisterDAO.getFrRegister(personName);
        for(FrRegister frRegister : frRegisterList)
        {  
            CmdShipmentEntity cmdShipmentEntity = new CmdShipmentEntity();
            Map<String,Object> value = new HashMap<>(3);
            value.put("category",frRegister.getPersonCategory());
            value.put("personId",frRegister.getPersonId());
            // The sensor-side file name is category_personId.fr. For example, category "staff" and
            // id 7 give "staff_7.fr".
            value.put("fileName",frRegister.getPersonCategory()+"_"+frRegister.getPersonId()+".fr");
            cmdShipmentEntity.setValue(value);
            LOG.info("cmdShipmentEntity {}",cmdShipmentEntity);
            // The command is sent before the local image and row are removed; if it throws,
            // neither is deleted.
            cmdParser.deletePersonAndSendCmdToSensor(cmdShipmentEntity);

            // Physically delete file
            File imgFile = new File(FilenameUtils.concat(orchestratorConfiguration.getFileDownloadDir(), frRegister.getFileName()));
            // The image is deleted only if present, and the result of delete is not checked before
            // the row is removed.
            if(imgFile.exists())
            {  
                imgFile.delete();
            }

            frRegisterDAO.delete(frRegister);

        }
    }


    /**
     * Returns the new person id, or 0 when the alert is missing, no media name contains the alert
     * id, the file is absent, or the copy fails.
     */
    public int registerPerson(String alertId, String personName, String category)
    {  
        LOG.info("alertId={}",alertId);

        AlertEntity alertEntity = alertDAO.findById(alertId);
        int id = 0;
        if(alertEntity!=null)
        {  
            // An empty string marks that no matching media file was found, which skips
            // registration below.
            String faceCropUrl = "";
            // From mediaUploadQue Table
            List<MediaUploadQueEntity> mediaList = mediaUploadQueuerDAO.getMediaUploadQueItem(alertEntity.getDeviceTime());
            for(MediaUploadQueEntity media : mediaList)
            {  
                if(media.getFileName().contains(alertEntity.getAlertId()))
                {  
                    faceCropUrl = media.getFileName();
                    break;
                }
            }
            if(!faceCropUrl.isEmpty())
            {  
                File face = new File(faceCropUrl);
                if(face.exists())
                {  
                    try{
                        // The copy keeps the original file name, so face.getName() stored in the
                        // row points at the copied file. The row is created only after the copy
                        // succeeds.
                        FileUtils.copyFileToDirectory(face,new File(orchestratorConfiguration.getFileDownloadDir()));
                        id = createFrRegister(personName, category, face.getName());
                        LOG.info("personId={}",id);
                    }catch(IOException e)
                    {  
                        // On an IOException the stack trace is printed and id stays 0, so no
                        // register row exists for the person.
                        e.printStackTrace();
                    }
                }
            }
        }
        return id;
    }


    /**
     * Queued time and next retry time are both set to now with status UNPROCESSED. The DAO's
     * create must return the generated key as an Integer, which becomes the caller's person id.
     */
    public int createFrRegister(String personName, String category , String fileName)
    {  
        FrRegister frRegister = new FrRegister();
        frRegister.setPersonName(personName);
        frRegister.setPersonCategory(category);
        frRegister.setFileName(fileName);
        frRegister.setQueuedTime(new Date());
        frRegister.setNextRetryTime(new Date());
        frRegister.setFrCreationStatus(ProcessStatus.UNPROCESSED);
        return (Integer)frRegisterDAO.create(frRegister);
    }

    /**
     * Unlike the name-based overload, this sends two commands, one each for the _fullface.fr and
     * _halfface.fr files. For category "staff" and id 7 these are "staff_7_fullface.fr" and
     * "staff_7_halfface.fr".
     */
    public void deletePerson(int personId)
    {  
        LOG.info("personId={}",personId);

        FrRegister frRegister = frRegisterDAO.findById(personId);
        if(frRegister!=null)
        {  
            CmdShipmentEntity cmdShipmentEntity = new CmdShipmentEntity();
            Map<String,Object> value = new HashMap<>(3);
            value.put("category",frRegister.getPersonCategory());
            value.put("personId",frRegister.getPersonId());
            value.put("fileName",frRegister.getPersonCategory()+"_"+frRegister.getPersonId()+"_fullface.fr");
            cmdShipmentEntity.setValue(value);
            LOG.info("cmdShipmentEntity {}",cmdShipmentEntity);
            cmdParser.deletePersonAndSendCmdToSensor(cmdShipmentEntity);

            cmdShipmentEntity = new CmdShipmentEntity();
            // The same map is reused, so category and personId carry over and only fileName is
            // replaced for the second command.
            value.put("fileName",frRegister.getPersonCategory()+"_"+frRegister.getPersonId()+"_halfface.fr");
            cmdShipmentEntity.setValue(value);
            LOG.info("cmdShipmentEntity {}",cmdShipmentEntity);
            cmdParser.deletePersonAndSendCmdToSensor(cmdShipmentEntity);

            // Physically delete file
            File imgFile = new File(FilenameUtils.concat(orchestratorConfiguration.getFileDownloadDir(), frRegister.getFileName()));
            if(imgFile.exists())
            {  
                imgFile.delete();
            }

            // The row is deleted last, after both commands and the file removal; an unknown id
            // does nothing.
            frRegisterDAO.delete(frRegister);
        }
    }
   
}
