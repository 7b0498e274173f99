/*
 * Reactor bus consumer that routes each newly written sensor file by its FileType. Most types are
 * recorded through MediaUploadQueuer as UNPROCESSED. Burst pictures, forensic burst pictures and
 * new faces are queued and, when runOnline is set, also uploaded straight away. Burst video and
 * audio are uploaded directly when online and queued only when offline. Full and synopsis videos
 * get their track timecodes synced before queuing when offline, and any type not listed is
 * ignored.
 */
package com.lorlevio.communicator.dataForServer.handler;

import com.lorlevio.communicator.dataForServer.handler.fileHandler.BurstAudioUploader;
import com.lorlevio.communicator.dataForServer.handler.fileHandler.BurstImageUploader;
import com.lorlevio.communicator.dataForServer.handler.fileHandler.BurstVideoUploader;
import com.lorlevio.communicator.dataForServer.handler.fileHandler.FileHandlerUtils;
import com.lorlevio.communicator.dataForServer.handler.fileHandler.MediaUploadQueuer;
import com.lorlevio.communicator.dataFromPhysicalSensor.entity.NewFileEntity;
import com.lorlevio.libs.constants.ProcessStatus;

import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import reactor.bus.Event;
import reactor.fn.Consumer;

@Service
public class NewFileHandler implements Consumer<Event<NewFileEntity>> {

    private static final Logger LOG = LoggerFactory.getLogger(NewFileHandler.class);

    @Autowired
    private BurstImageUploader burstImageUploader;

    @Autowired
    private BurstVideoUploader burstVideoUploader;

    @Autowired
    private BurstAudioUploader burstAudioUploader;

    @Autowired
    private MediaUploadQueuer mediaUploadQueuer;

    @Autowired
    private FileHandlerUtils fileHandlerUtils;

    @Value("${runOnline}")
    private boolean runOnline;

    public void accept(Event<NewFileEntity> newFileEntityEvent) {
        NewFileEntity newFileEntity = newFileEntityEvent.getData();
        LOG.info("Inside NewFileHandler with newFileEntity {}", newFileEntity);

        String fileFullPath = newFileEntity.getFileName();
        // Splits the path at the last platform separator: "/data/cam/a.mp4" gives fileName "a.mp4"
        // and fileDir "/data/cam/". With no separator, lastIndexOf returns -1, so fileName is the
        // whole path and fileDir is empty.
        String fileName = fileFullPath.substring(fileFullPath.lastIndexOf(IOUtils.DIR_SEPARATOR) + 1, fileFullPath.length());
        String fileDir = fileFullPath.substring(0, fileFullPath.lastIndexOf(IOUtils.DIR_SEPARATOR) + 1);

        // A null file type makes this switch throw NullPointerException before anything is queued.
        switch (newFileEntity.getFileType()) {
            case BurstPicture:
                // The queue row is written before the online upload is tried, so it exists
                // regardless of how the upload goes.
                mediaUploadQueuer.uploadFile(newFileEntity, ProcessStatus.UNPROCESSED);
                if (runOnline) {
                    burstImageUploader.uploadFile(newFileEntity);
                }
                break;
            case BurstPictureForensic:
                mediaUploadQueuer.uploadFile(newFileEntity, ProcessStatus.UNPROCESSED);
                if (runOnline) {
                    burstImageUploader.uploadFile(newFileEntity);
                }
                break;
            case BurstVideo:
                // Online, burst video gets no queue row from this handler; the uploader alone
                // handles it.
                if (runOnline) {
                    burstVideoUploader.uploadFile(newFileEntity);
                } else {
                    mediaUploadQueuer.uploadFile(newFileEntity, ProcessStatus.UNPROCESSED);
                }
                break;
            case FullVideo:
                // Timecode sync runs only offline; an IOException is printed and the file is still
                // queued.
                if (!runOnline) {
                    try {
                        fileHandlerUtils.syncTracksTimecode(fileDir, fileName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                mediaUploadQueuer.uploadFile(newFileEntity, ProcessStatus.UNPROCESSED);
                break;
            case SynopsisVideo:
                // Same handling as FullVideo.
                if (!runOnline) {
                    try {
                        fileHandlerUtils.syncTracksTimecode(fileDir, fileName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                mediaUploadQueuer.uploadFile(newFileEntity, ProcessStatus.UNPROCESSED);
                break;
            // Queued in both modes and never uploaded directly here.
            case NsMedia:
                mediaUploadQueuer.uploadFile(newFileEntity, ProcessStatus.UNPROCESSED);
                break;
            case BurstAudio:
                if (runOnline) {
                    burstAudioUploader.uploadFile(newFileEntity);
                } else {
                    mediaUploadQueuer.uploadFile(newFileEntity, ProcessStatus.UNPROCESSED);
                }
                break;
            case NewFace:
                mediaUploadQueuer.uploadFile(newFileEntity, ProcessStatus.UNPROCESSED);
                if (runOnline) {
                    burstImageUploader.uploadFile(newFileEntity);
                }
                break;
            // Unlike NewFace, new vehicles are only queued, even when online.
            case NewVehicle:
                mediaUploadQueuer.uploadFile(newFileEntity, ProcessStatus.UNPROCESSED);
                break;
            case AudioClip:
                mediaUploadQueuer.uploadFile(newFileEntity, ProcessStatus.UNPROCESSED);
                break;
            // Any other file type is neither queued nor uploaded.
            default:
                break;
        }
    }
}
